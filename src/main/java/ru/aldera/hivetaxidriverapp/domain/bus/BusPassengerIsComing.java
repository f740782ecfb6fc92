package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the passenger of an order is coming out.
 */
public final class BusPassengerIsComing {
    public final long orderId;

    public BusPassengerIsComing(long orderId) {
        this.orderId = orderId;
    }
}
