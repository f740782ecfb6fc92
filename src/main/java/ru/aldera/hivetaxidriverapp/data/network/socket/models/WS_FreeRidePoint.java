/*
 * Named point for a free ride, pairing an alias with a geometry point; both fields stay public and
 * mutable.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_FreeRidePoint {
    @SerializedName("alias") public String alias;
    @SerializedName("point") public WS_AddressPoint.GjPoint point;

    public WS_FreeRidePoint(String alias, WS_AddressPoint.GjPoint point) {
        this.alias = alias;
        this.point = point;
    }
}
