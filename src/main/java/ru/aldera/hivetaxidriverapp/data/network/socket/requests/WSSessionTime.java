/*
 * Asks the server for its time through Session.time and applies it through TimeUtils.syncTime. It
 * sends the same method as WSSessionAuthTime but routes replies here, so it only syncs the clock
 * and triggers no authentication. A reply with no result leaves the clock untouched.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class WSSessionTime extends WSMessage {

    @SerializedName("result")
    private Result result;

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();

        // The sync runs after the base handling and only when the reply holds a result object.
        if (result == null) return;

        TimeUtils.instance.syncTime(result.time);
    }


    private static final class Request extends WSRequest {
        private Request() {
            super("Session.time");

            this.params = new WSRequest.Params();
        }

        @Override
        public Class getHandlerClass() {
            return WSSessionTime.class;
        }
    }

    private static final class Result {
        @SerializedName("time")
        String time;
    }
}
