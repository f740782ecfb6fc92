package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the server asks to sign in again.
 */
public final class BusRestartWsSession {
}
