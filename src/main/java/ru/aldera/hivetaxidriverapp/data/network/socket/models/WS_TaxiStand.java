package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A taxi stand with its area and the number of drivers queued there.
 */
public final class WS_TaxiStand {
    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("queueSize") public int queueSize;
    @SerializedName("polygon") public Polygon polygon;

    /**
     * GeoJSON polygon: rings of [lon, lat] pairs.
     */
    public static final class Polygon {
        @SerializedName("coordinates") public List<List<List<Double>>> coordinates;
    }
}
