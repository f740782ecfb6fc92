package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the session cannot go on (no configs or a refused sign-
 * in).
 */
public final class BusErrorFatal {
}
