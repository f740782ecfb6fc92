package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.RideOrder;

/**
 * An event posted on the {@link HiveBus}.
 */
public final class BusOrderUpdated {

    public final RideOrder order;
    public final int chanel;

    /**
     * The order is paired with its channel so subscribers can filter by list.
     */
    public BusOrderUpdated(RideOrder order, int chanel) {
        this.order = order;
        this.chanel = chanel;
    }
}
