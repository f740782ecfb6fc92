package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;

/**
 * An event posted on the {@link HiveBus}: the route between addresses.
 */
public final class BusResultWSAddressGetRoute {
    public final List<WS_RoutePartInfo> result;

    public BusResultWSAddressGetRoute(List<WS_RoutePartInfo> result) {
        this.result = result;
    }
}
