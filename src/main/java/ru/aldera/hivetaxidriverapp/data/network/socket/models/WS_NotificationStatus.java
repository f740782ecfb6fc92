package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * State of an SMS or call notification for an order.
 */
public final class WS_NotificationStatus {
    @SerializedName("orderId") public long orderId;
    @SerializedName("status") public Integer status;
}
