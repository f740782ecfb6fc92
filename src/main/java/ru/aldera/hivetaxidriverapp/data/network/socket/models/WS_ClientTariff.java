package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tariff the driver may choose for a street order, with its options.
 */
public final class WS_ClientTariff {
    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("options") public List<WS_ClientTariffOption> options;
}
