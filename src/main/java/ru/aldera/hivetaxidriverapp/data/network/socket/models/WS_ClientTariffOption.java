package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * An option the driver may add to a street order; state is whether it is chosen.
 */
public final class WS_ClientTariffOption {
    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("state") public boolean state;
}
