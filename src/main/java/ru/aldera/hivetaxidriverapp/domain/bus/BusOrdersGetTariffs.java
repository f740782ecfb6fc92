package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;

/**
 * An event posted on the {@link HiveBus}: the client tariffs the driver can take orders on.
 */
public final class BusOrdersGetTariffs {
    public final List<WS_ClientTariff> result;

    public BusOrdersGetTariffs(List<WS_ClientTariff> result) {
        this.result = result;
    }
}
