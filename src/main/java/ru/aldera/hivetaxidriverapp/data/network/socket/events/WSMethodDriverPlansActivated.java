/*
 * Handles the server's notice that driver plans were activated: unless the message carries an
 * error, the activation info from params is stored on the driver state and then posted on the
 * event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated;

public final class WSMethodDriverPlansActivated extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        // On error the stored activation info stays unchanged and nothing is posted.
        if(this.error != null) return;

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().activationInfo = this.result;
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusDriverPlansActivated(this.result));
    }

    /**
     * Although named result, it is read from the params key.
     */
    @SerializedName("params")
    private WS_ActivationInfo result;
}
