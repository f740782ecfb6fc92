package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: a second passed (order timers).
 */
public final class BusUPDSeconds {
}
