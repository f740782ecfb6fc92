package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the server logged the driver out.
 */
public final class BusOnLogOut {
}
