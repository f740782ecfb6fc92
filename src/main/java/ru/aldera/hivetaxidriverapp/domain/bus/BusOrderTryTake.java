package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the order was taken.
 */
public final class BusOrderTryTake {
}
