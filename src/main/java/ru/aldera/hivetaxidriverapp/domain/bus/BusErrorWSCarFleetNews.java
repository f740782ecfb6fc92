package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the fleet news could not be loaded.
 */
public final class BusErrorWSCarFleetNews {
    public final String message;

    public BusErrorWSCarFleetNews(String message) {
        this.message = message;
    }
}
