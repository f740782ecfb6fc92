/*
 * Contract for a ride tracking session: takes Tariff events and timestamped updates, toggles
 * activity, reports an integer status, opens a TripFare and closes.
 */
package ru.aldera.hivetaxidriverapp.geo;

import ru.aldera.hivetaxidriverapp.data.RideOrder;

public abstract class TrackingController {
    String label;

    public abstract void handleEvent(Tariff event);

    public abstract void close();

    public abstract void setActive(boolean active);

    public abstract int getStatus();

    public abstract void onUpdate(Tariff gpsUpdate, long timestamp);

    public abstract TripFare openSession(RideOrder order);
}
