package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus} when the driver balance has changed.
 */
public final class BusDriverBalanceChanged {
}
