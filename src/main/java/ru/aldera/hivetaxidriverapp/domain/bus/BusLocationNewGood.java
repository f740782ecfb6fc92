/*
 * An event carrying one new location both as an Android Location and as a LocationFix; both are
 * set in the constructor and never change.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

import ru.aldera.hivetaxidriverapp.location.model.LocationFix;

public final class BusLocationNewGood {
    /**
     * @deprecated Use {@link #locationPoint}.
     */
    @Deprecated
    public final Location location;
    public final LocationFix locationPoint;

    public BusLocationNewGood(Location location, LocationFix locationPoint) {
        this.location = location;
        this.locationPoint = locationPoint;
    }
}
