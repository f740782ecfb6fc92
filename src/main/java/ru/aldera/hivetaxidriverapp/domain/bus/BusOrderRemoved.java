package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus} when an order has been removed.
 */
public final class BusOrderRemoved {
    public final long orderId;
    public final int chanel;
    public final boolean isRemovedFromRequest;

    /**
     * Creates new {@link BusOrderRemoved}.
     *
     * @param orderId an ID of the removed order
     * @param chanel a channel the order belongs to
     * @param isRemovedFromRequest whether the order was removed by a request
     */
    public BusOrderRemoved(long orderId, boolean isRemovedFromRequest, int chanel) {
        this.orderId = orderId;
        // The channel lets subscribers react only to the order list they show.
        this.chanel = chanel;
        this.isRemovedFromRequest = isRemovedFromRequest;
    }
}
