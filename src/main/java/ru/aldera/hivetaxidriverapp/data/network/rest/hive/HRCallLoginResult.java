package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the request to get the login code by a call.
 */
public final class HRCallLoginResult {
    @SerializedName("error") public HRError error;
}
