package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;

/**
 * An event posted on the {@link HiveBus}.
 */
public final class BusOrderReestimate {
    public final WS_OrderReestimate wsOrderReestimate;

    /**
     * Creates new {@link BusOrderReestimate}.
     *
     * @param wsOrderReestimate a reestimated order data contained
     *                               by the {@link WS_OrderReestimate} type
     */
    public BusOrderReestimate(WS_OrderReestimate wsOrderReestimate) {
        // Subscribers get the reestimate model object as it is, with nothing copied.
        this.wsOrderReestimate = wsOrderReestimate;
    }
}
