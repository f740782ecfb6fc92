package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo;

/**
 * An event posted on the {@link HiveBus}: the driver plans on offer.
 */
public final class BusDriverPlansList {
    public final List<WS_DriverPlanInfo> result;

    public BusDriverPlansList(List<WS_DriverPlanInfo> result) {
        this.result = result;
    }
}
