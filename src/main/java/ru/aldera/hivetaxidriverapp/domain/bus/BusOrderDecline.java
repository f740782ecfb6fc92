package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: an order was declined.
 */
public final class BusOrderDecline {
}
