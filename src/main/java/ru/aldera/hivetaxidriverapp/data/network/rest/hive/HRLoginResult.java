package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the login code request; without an error the code has been sent by SMS.
 */
public final class HRLoginResult {
    @SerializedName("error") public HRError error;
}
