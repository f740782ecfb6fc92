/*
 * Immutable latitude and longitude pair that Gson sends as lat and lon. Its constructor takes
 * latitude first, unlike GjPoint.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * A route point sent to Address.getRoute.
 */
public final class GpsPosition {
    @SerializedName("lat") public final double lat;
    @SerializedName("lon") public final double lon;

    public GpsPosition(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
