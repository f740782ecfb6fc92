package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the location stayed stale too long.
 */
public final class BusLocationError {
}
