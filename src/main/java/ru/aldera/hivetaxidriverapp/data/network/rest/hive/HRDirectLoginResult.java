package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a login code check: the credentials of the driver, or an error.
 */
public final class HRDirectLoginResult {
    @SerializedName("result") public Credentials result;
    @SerializedName("error") public HRError error;

    /**
     * secret is the Base64 key that signs requests made as identity; owner is the kind of account.
     */
    public static final class Credentials {
        @SerializedName("identity") public String identity;
        @SerializedName("owner") public String owner;
        @SerializedName("secret") public String secret;
    }
}
