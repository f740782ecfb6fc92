/*
 * Sends Shift.end with an empty Params object. The reply is routed back to this class, whose
 * handle adds nothing to the base handling, so this class posts no event of its own.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSShiftEnd extends WSMessage{

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {

        private Request() {
            super("Shift.end");

            this.params = new WSRequest.Params();
        }

        @Override
        public Class getHandlerClass() {
            return WSShiftEnd.class;
        }
    }
}
