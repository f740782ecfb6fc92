/*
 * Sends TaxiStands.register with a stand id. The reply is routed back to this class, whose handle
 * adds nothing to the base handling, so success or failure posts no event of its own.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSStandsRegister extends WSMessage{

    public static void request(long standId) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(standId));
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {
        @Override
        public Class getHandlerClass() {
            return WSStandsRegister.class;
        }

        private Request(long standId) {
            super("TaxiStands.register");

            this.params = new ParamsStandsRegister(standId);
        }

        private static final class ParamsStandsRegister extends Params {
            /**
             * The id is sent under the key taxiStandId, so stand 42 goes out as
             * {"taxiStandId":42}.
             */
            @SerializedName("taxiStandId")
            final long standId;

            private ParamsStandsRegister(long standId) {
                this.standId = standId;
            }
        }
    }
}
