package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the server asks for a newer app version.
 */
public final class BusForceUpdateApp {
}
