/*
 * Wraps a single free ride point under the "point" key to give one level of nesting.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_FreeRideRoute {
    @SerializedName("point") public WS_FreeRidePoint point;

    public WS_FreeRideRoute(WS_FreeRidePoint point) {
        this.point = point;
    }
}
