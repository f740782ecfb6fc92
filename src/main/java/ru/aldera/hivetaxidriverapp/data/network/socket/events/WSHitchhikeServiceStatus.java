/*
 * Applies a server push that turns the hitchhike service on or off: after the base handling, the
 * enabled flag from params is stored in the driver settings and then posted on the event bus, so
 * subscribers reading the settings already see the new value.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHitchhikeServiceStatus;

public class WSHitchhikeServiceStatus extends WSMessage {

    @SerializedName("params")
    Params params;

    @Override
    public void handle() {
        super.handle();
        ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().hitchhikeEnabled = params.enabled;
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusHitchhikeServiceStatus(params.enabled));
    }

    /**
     * Gson fills this from the params object, and a missing enabled key leaves the flag false.
     */
    private static final class Params {

        @SerializedName("enabled")
        private boolean enabled;
    }

}
