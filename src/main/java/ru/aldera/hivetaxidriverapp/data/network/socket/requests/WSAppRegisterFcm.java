/*
 * Registers a push token with the server through "App.registerFcm", wrapping it in a Params
 * subclass serialized as "token". The reply is routed to this class, whose handle only runs the
 * base WSMessage handling, so no result is read or posted.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSAppRegisterFcm extends WSMessage {

    public static void request(String token) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(token));
    }

    private static final class Request extends WSRequest {

        private static final class ParamsAppRegisterFcm extends Params {

            @SerializedName("token")
            final String token;

            private ParamsAppRegisterFcm(String token) {
                this.token = token;
            }
        }

        private Request(String token) {
            super("App.registerFcm");
            params = new ParamsAppRegisterFcm(token);
        }

        @Override
        public Class getHandlerClass() {
            return WSAppRegisterFcm.class;
        }
    }

    @Override
    public void handle() {
        // Only the base handling runs; there is no result field here, and nothing is posted to the
        // event bus on either success or error.
        super.handle();
    }
}
