package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the shift ended.
 */
public final class BusShiftEnded {
}
