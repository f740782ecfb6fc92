package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus} when the socket is connected.
 */
public final class BusSocketConnected {
}
