/*
 * Sends DriverPlans.activate with the chosen plan id under the key driverPlanId. The reply posts
 * no event of its own, because handle() only runs the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

/**
 * Activates a plan; the new activation comes with the DriverPlans.activated push.
 */
public final class WSDriverPlansActivate extends WSMessage {

    /**
     * planId is sent as given, with no check here; by default Gson leaves a null field out of the
     * JSON.
     */
    public static void request(String planId) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(planId));
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(String planId) {
            super("DriverPlans.activate");
            this.params = new ParamsActivate(planId);
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansActivate.class;
        }

        private static final class ParamsActivate extends Params {
            /**
             * The server key is driverPlanId while the Java field is planId, so the field may be
             * renamed but this name must stay.
             */
            @SerializedName("driverPlanId")
            final String planId;

            private ParamsActivate(String planId) {
                this.planId = planId;
            }
        }
    }
}
