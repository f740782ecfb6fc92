package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * One car option with its state; a locked option is shown but cannot be switched by the driver.
 */
public final class WS_Option {
    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("enabled") public boolean enabled;
    @SerializedName("locked") public boolean locked;
}
