package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * A started shift: the car the driver works on.
 */
public final class WS_Shift {
    @SerializedName("carId") public long carId;
}
