/*
 * Handles a socket message whose params carry a stands position. It runs the base handling first,
 * then stores the decoded value in the driver state. It then posts a bus event carrying the same
 * object, so listeners see the state already updated.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;

public final class WSMethodStandsPositionBecome extends WSMessage {

    @SerializedName("params") WS_StandsPosition result;

    @Override
    public void handle() {
        super.handle();

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().standsPosition.updObject(result);
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusStandsPositionChanged(result));
    }
}
