package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;

/**
 * An event posted on the {@link HiveBus}: the taxi stands with their queue sizes.
 */
public final class BusGotStandsList {
    public final List<WS_TaxiStand> list;

    public BusGotStandsList(List<WS_TaxiStand> list) {
        this.list = list;
    }
}
