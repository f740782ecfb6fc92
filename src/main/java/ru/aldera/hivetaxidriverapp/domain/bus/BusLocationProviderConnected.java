package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

/**
 * An event posted on the {@link HiveBus}: a location provider started; location is its first fix
 * or null.
 */
public final class BusLocationProviderConnected {
    public final Location location;

    public BusLocationProviderConnected(Location location) {
        this.location = location;
    }
}
