package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the street ride was submitted.
 */
public final class BusOrdersSubmit {
}
