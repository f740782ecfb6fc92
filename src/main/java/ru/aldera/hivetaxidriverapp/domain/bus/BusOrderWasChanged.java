package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: an order in progress was changed by the dispatcher.
 */
public final class BusOrderWasChanged {
}
