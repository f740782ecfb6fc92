/*
 * Handles the notice that driver plans were deactivated: unless the message carries an error, the
 * activation info on the driver state is cleared to null and a deactivation event is posted on the
 * event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated;

public final class WSMethodDriverPlansDeactivated extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        // On error the previous activation info stays in place and no event is posted.
        if(this.error != null) return;

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().activationInfo = null;
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusDriverPlansDeactivated());
    }

    @SerializedName("params")
    private WS_ActivationInfo result;
}
