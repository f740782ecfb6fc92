package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the location was sent to the server.
 */
public final class BusUPDWSSendLocation {
}
