/*
 * Counterpart to the position-become message: after base handling it resets the stored stands
 * position and posts the change event with null. Subscribers must treat a null payload as no
 * position.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;

public final class WSMethodStandsPositionGone extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().standsPosition.reset();
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusStandsPositionChanged(null));
    }
}
