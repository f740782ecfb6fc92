/*
 * Holds one position sample: coordinates, speed, bearing, accuracy, provider and time copied from
 * an Android Location, or a partial point built from coordinates, a ClassicTariff event or a type
 * code, each with a time. distanceTo gives metres between two samples.
 */
package ru.aldera.hivetaxidriverapp.geo;

import android.location.Location;

public final class GpsPoint {
    public double latitude, longitude;
    public String provider;
    public float speed;
    public long time;
    public TaximeterSnapshot source;
    /**
     * Stays 0 unless set through the (time, type) constructor.
     */
    int type = 0;
    ClassicTariff origin;
    float bearing, accuracy;

    GpsPoint(Location l) {
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        bearing = l.getBearing();
        speed = l.getSpeed();
        accuracy = l.getAccuracy();
        provider = l.getProvider();
        time = l.getTime();
    }

    /**
     * Great-circle (haversine) distance in metres; 0 if either point has no coordinates.
     */
    float distanceTo(GpsPoint l) {
        // A point at exactly 0,0 counts as having no fix, so the distance is 0.
        if ((l.latitude == 0 && l.longitude == 0) || (latitude == 0 && longitude == 0))
            return 0;
        final double earthRadius = 6372795;
        double lat1 = latitude * Math.PI / 180.;
        double lat2 = l.latitude * Math.PI / 180.;
        double lng1 = longitude * Math.PI / 180.;
        double lng2 = l.longitude * Math.PI / 180.;

        double sdlat = Math.sin((lat2 - lat1) / 2.);
        double cosProduct = Math.cos(lat2) * Math.cos(lat1);
        double sdlng = Math.sin((lng1 - lng2) / 2.);

        // The longitude difference is squared, so the order of subtraction does not matter.
        double h = sdlng * (sdlng * cosProduct) + sdlat * sdlat;
        return (float) (Math.asin(Math.sqrt(h)) * 2. * earthRadius);
    }

    GpsPoint(double lat, double lon, long t) {
        latitude = lat;
        longitude = lon;
        time = t;
    }

    GpsPoint(ClassicTariff event, long t) {
        origin = event;
        time = t;
    }

    GpsPoint(long t, int type) {
        time = t;
        this.type = type;
    }
}
