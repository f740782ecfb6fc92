package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the shift started.
 */
public final class BusShiftStarted {
}
