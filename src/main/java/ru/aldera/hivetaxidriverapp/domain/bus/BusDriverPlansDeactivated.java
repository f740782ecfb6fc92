package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the active driver plan was closed.
 */
public final class BusDriverPlansDeactivated {
}
