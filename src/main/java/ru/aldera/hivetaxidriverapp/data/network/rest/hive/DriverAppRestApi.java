package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply with the fleets a new driver may register with.
 */
public final class DriverAppRestApi {
    @SerializedName("result") public List<ItemDriverAppRestApi> result;
    @SerializedName("error") public HRError error;
}
