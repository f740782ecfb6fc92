package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;

/**
 * An event posted on the {@link HiveBus}: the driver's place in a stand queue; null when the driver
 * left the queue.
 */
public final class BusStandsPositionChanged {
    public final WS_StandsPosition standsPosition;

    public BusStandsPositionChanged(WS_StandsPosition standsPosition) {
        this.standsPosition = standsPosition;
    }
}
