/*
 * Requests DriverPlans.list with no params. Once the base handling has run, it posts the list of
 * plans as BusDriverPlansList.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansList;

/**
 * Asks for the plans on offer and posts them on the bus when the reply has no error.
 */
public final class WSDriverPlansList extends WSMessage {

    /**
     * Filled from the reply's result key; it is null when the reply has none.
     */
    @SerializedName("result")
    private List<WS_DriverPlanInfo> result;

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // Both checks must pass: an error or an absent result posts nothing, while an empty list
        // is non-null and is still posted.
        if (error == null && result != null)
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusDriverPlansList(result));
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("DriverPlans.list");
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansList.class;
        }
    }
}
