/*
 * Sends Shift.begin with the car id currently stored in DriverState. request sends the Request,
 * whose params read that id when they are built. The reply gets only the base handling here.
 * ShiftBeginErrorData holds a cause and a comment under those JSON names.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSShiftBegin extends WSMessage{

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {

        private Request() {
            super("Shift.begin");

            this.params = new ParamsShiftBegin();
        }

        @Override
        public Class getHandlerClass() {
            return WSShiftBegin.class;
        }

        private static final class ParamsShiftBegin extends WSRequest.Params {

            @SerializedName("carId")
            public final long carId;

            /**
             * The id is read when the request is built, so it must be set before request is
             * called. If no shift has set it yet, whatever DriverState currently holds is sent.
             */
            private ParamsShiftBegin() {
                // The car id is read from driverState.carId, which WSSessionAuth fills from the
                // shift's carId.
                this.carId = ((AppComponent2) App.instance.getAppComponent()).getDriverState().carId;
            }
        }
    }

    /**
     * Immutable pair of cause and comment, mapped to JSON by their SerializedName keys.
     */
    public static final class ShiftBeginErrorData {
        @SerializedName("cause")
        public final String cause;

        @SerializedName("comment")
        public final String comment;

        public ShiftBeginErrorData(String cause, String comment) {
            this.cause = cause;
            this.comment = comment;
        }
    }
}
