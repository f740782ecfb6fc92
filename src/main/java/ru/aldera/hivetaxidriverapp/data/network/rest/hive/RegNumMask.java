package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * A plate number format; maskId is the country code it belongs to.
 */
public final class RegNumMask {
    @SerializedName("maskId") public int maskId;
    @SerializedName("maskName") public String maskName;
}
