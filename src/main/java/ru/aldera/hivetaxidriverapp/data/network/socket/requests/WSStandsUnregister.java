package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

/**
 * A {@link WSMessage} that sends a {@link WSRequest} with the "{@code TaxiStands.unregister}"
 * method, without client-side response handling.
 */
public final class WSStandsUnregister extends WSMessage {

    /**
     * Sends the {@link Request}.
     */
    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    //region [ HANDLING ]

    @Override
    public void handle() {
        // Only the base handling runs, because the client takes no action on the unregister
        // response.
        super.handle();
    }
    //endregion

    //region [ REQUEST STRUCTURE ]

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            // The socket layer uses this class to pick which message type handles the reply to
            // this request.
            return WSStandsUnregister.class;
        }

        private Request() {
            // No version or params are given, so only the method name goes out.
            super("TaxiStands.unregister");
        }
    }
    //endregion
}
