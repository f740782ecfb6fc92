package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the driver wants to see an order.
 */
public final class BusWishShowOrder {
    public final long orderId;

    public BusWishShowOrder(long orderId) {
        this.orderId = orderId;
    }
}
