package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the server socket became ready (true) or was lost
 * (false).
 */
public final class BusConnectionStateChanged {
    public final boolean isConnecting;

    public BusConnectionStateChanged(boolean isConnecting) {
        this.isConnecting = isConnecting;
    }
}
