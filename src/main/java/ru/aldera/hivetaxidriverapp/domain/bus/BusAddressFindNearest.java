package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;

/**
 * An event posted on the {@link HiveBus}: the addresses nearest to a point, for the request with
 * the given id; result is null when the request failed.
 */
public final class BusAddressFindNearest {
    public final List<WS_Address> result;
    public final int requestId;

    public BusAddressFindNearest(List<WS_Address> result, int requestId) {
        this.result = result;
        this.requestId = requestId;
    }
}
