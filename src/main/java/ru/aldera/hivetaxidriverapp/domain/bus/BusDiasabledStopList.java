package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}.
 */
public final class BusDiasabledStopList {
}
