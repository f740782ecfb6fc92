package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * One session setting from Session.configs; only the value field that matches its type is set.
 */
public final class Config {
    @SerializedName("name") public String name;
    @SerializedName("numberValue") public Double numberValue;
    @SerializedName("stringValue") public String stringValue;
    @SerializedName("booleanValue") public Boolean booleanValue;
    @SerializedName("dateValue") public String dateValue;
}
