/*
 * Sends DriverPlans.deactivate with the id of an activation, not of a plan, under the key
 * activationId. handle() only runs the base handling, so no bus event follows this reply.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

/**
 * Closes the active plan; the change comes with the DriverPlans.deactivated push.
 */
public final class WSDriverPlansDeactivate extends WSMessage {

    /**
     * The argument is an activation id, a different value from the plan id that
     * WSDriverPlansActivate.request takes; it is sent unchecked.
     */
    public static void request(String activationId) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(activationId));
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(String activationId) {
            super("DriverPlans.deactivate");
            this.params = new ParamsDeactivate(activationId);
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansDeactivate.class;
        }

        private static final class ParamsDeactivate extends Params {
            /**
             * The JSON key activationId is what the server reads, so keep it even if the field is
             * renamed.
             */
            @SerializedName("activationId")
            final String activationId;

            private ParamsDeactivate(String activationId) {
                this.activationId = activationId;
            }
        }
    }
}
