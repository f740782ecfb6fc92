/*
 * Reacts to a logout pushed by the server by disconnecting the app's web socket and only then
 * posting a logout event, so subscribers hear of it after disconnect has been called.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut;

public class WSMethodOnLogOut extends WSMessage {

    @Override
    public void handle() {
        // Base handling runs first, before the socket is torn down.
        super.handle();

        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().disconnect();
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOnLogOut());
    }

    @SerializedName("params")
    OnLogOut params;

    private static final class OnLogOut {
        @SerializedName("message")
        String message;
    }
}
