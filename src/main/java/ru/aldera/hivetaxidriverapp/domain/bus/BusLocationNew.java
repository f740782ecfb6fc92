package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

/**
 * An event posted on the {@link HiveBus}: any new location, good or not.
 */
public final class BusLocationNew {
    public final Location location;

    public BusLocationNew(Location location) {
        this.location = location;
    }
}
