/*
 * Gson model of one route part: its length in meters and its points as lists of numbers.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WS_RoutePartInfo {
    @SerializedName("meters") public long meters;
    @SerializedName("points") public List<List<Double>> points;
}
