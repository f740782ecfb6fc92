package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the late arrival was sent.
 */
public final class BusOrderLateArrival {
}
