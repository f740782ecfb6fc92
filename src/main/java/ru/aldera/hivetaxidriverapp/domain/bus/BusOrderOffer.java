package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: an order was offered to the driver.
 */
public final class BusOrderOffer {
    public final long orderId;

    public BusOrderOffer(long orderId) {
        this.orderId = orderId;
    }
}
