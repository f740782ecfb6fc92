package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;

/**
 * An event posted on the {@link HiveBus}: the addresses found for a text search; result is null
 * when the request failed.
 */
public final class BusAddressFindAddress {
    public final List<WS_Address> result;

    public BusAddressFindAddress(List<WS_Address> result) {
        this.result = result;
    }
}
