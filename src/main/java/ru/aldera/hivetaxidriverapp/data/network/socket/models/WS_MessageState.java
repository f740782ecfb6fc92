package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * State of the message sent to the client of an order.
 */
public final class WS_MessageState {
    @SerializedName("status") public int status;
}
