package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus} when the list of orders has changed.
 */
public final class BusOrdersListChanged {

    public final int channel;

    /**
     * Subscribers compare this channel to decide whether their list needs a reload.
     */
    public BusOrdersListChanged(int channel) {
        this.channel = channel;
    }
}
