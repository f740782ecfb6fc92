package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * A contact (phone number) of a driver or a client; calls are connected through its id.
 */
public final class WS_Contact {
    @SerializedName("id") public long id;
    @SerializedName("value") public String value;
}
