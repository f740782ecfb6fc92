/*
 * Request body that appends one point to a route as a LineString.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_RouteDto {

    @SerializedName("appendLine") AppendLine appendLine;

    /**
     * Holds a single coordinate pair, stored latitude first and then longitude, e.g. (10.0, 20.0)
     * becomes [[10.0, 20.0]].
     */
    static final class AppendLine {

        @SerializedName("type") String type;
        @SerializedName("coordinates") double[][] coordinates;

        AppendLine(double latitude, double longitude) {
            this.type = "LineString";
            this.coordinates = new double[1][2];
            this.coordinates[0][0] = latitude;
            this.coordinates[0][1] = longitude;
        }
    }

    public WS_RouteDto(double latitude, double longitude) {
        this.appendLine = new AppendLine(latitude, longitude);
    }
}
