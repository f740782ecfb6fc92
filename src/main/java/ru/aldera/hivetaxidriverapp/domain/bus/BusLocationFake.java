package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: a location from a mock provider was seen.
 */
public final class BusLocationFake {
}
