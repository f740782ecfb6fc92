package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * A fleet a new driver may register with.
 */
public final class ItemDriverAppRestApi {
    @SerializedName("name") public String name;
    @SerializedName("fleetId") public long fleetId;
}
