/*
 * Requests DriverPlans.getActive, which takes no params. On a reply without an error it stores
 * result in the driver state's activationInfo and then posts the same value on the event bus. The
 * value is stored before it is posted, so a subscriber that reads the driver state already sees
 * the new value.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;

/**
 * Asks for the driver's active plan; the reply replaces the stored activation info (null when no
 * plan is active) and is posted on the bus.
 */
public final class WSDriverPlansGetActive extends WSMessage {

    /**
     * Filled from the reply's result key; it stays null when the server sends none, and that null
     * is still stored and posted.
     */
    @SerializedName("result")
    private WS_ActivationInfo result;

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // On an error the stored activation info is left unchanged and nothing is posted.
        if (error != null) return;

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().activationInfo = result;
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusDriverPlansGetActive(result));
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("DriverPlans.getActive");
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansGetActive.class;
        }
    }
}
