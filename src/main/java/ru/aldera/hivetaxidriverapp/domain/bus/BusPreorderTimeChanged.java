package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the time of a preorder was changed.
 */
public final class BusPreorderTimeChanged {
}
