package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the driver wants to see the orders of a type.
 */
public final class BusWishShowOrderList {
    public final int orderType;

    public BusWishShowOrderList(int orderType) {
        this.orderType = orderType;
    }
}
