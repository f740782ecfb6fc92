package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Error part of a server reply. time is not sent by the server; it is set when the error is saved
 * to the crash reports.
 */
public final class ServerError {
    @SerializedName("code") public int code;
    @SerializedName("message") public String message;
    @SerializedName("data") public JsonElement data;
    @SerializedName("time") public Long time;
}
