package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: a push news item was stored.
 */
public final class BusUpdateNews {
}
