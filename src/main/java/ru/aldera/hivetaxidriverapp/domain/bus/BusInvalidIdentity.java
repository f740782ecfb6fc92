package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the server does not know the saved identity.
 */
public final class BusInvalidIdentity {
}
