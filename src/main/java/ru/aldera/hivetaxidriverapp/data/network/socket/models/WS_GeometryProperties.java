package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * Tariff zone: its geometry id, name, priority (lower wins where zones overlap) and polygon.
 */
public final class WS_GeometryProperties {

    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("priority") public int priority;
    @SerializedName("polygonId") public long polygonId;
}
