package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * An option of an order or a car; a car option that is not mutable can't be switched by the driver.
 */
public final class WS_TariffOption {
    @SerializedName("id") public long id;
    @SerializedName("title") public String title;
    @SerializedName("mutable") public Boolean mutable;
}
