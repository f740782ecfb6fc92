package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Zone polygon from Tariff.getGeometry: its properties and rings of [lon, lat] points.
 */
public final class WS_GeometryRequestResult {

    @SerializedName("properties") public WS_GeometryProperties properties;
    @SerializedName("geometry") public Geometry geometry;

    public static final class Geometry {
        @SerializedName("coordinates") public List<List<List<Double>>> coordinates;
    }
}
