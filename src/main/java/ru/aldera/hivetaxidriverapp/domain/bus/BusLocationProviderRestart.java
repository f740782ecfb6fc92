package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the location provider was restarted: 0 platform GPS, 1
 * fused.
 */
public final class BusLocationProviderRestart {
    public final byte locationProviderType;

    public BusLocationProviderRestart(byte locationProviderType) {
        this.locationProviderType = locationProviderType;
    }
}
