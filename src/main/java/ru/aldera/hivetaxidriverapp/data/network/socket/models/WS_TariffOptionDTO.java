package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.mobile.ITariffOption;

import java.math.BigDecimal;

/**
 * Priced option of a tariff: an amount, or a percent of the fare when isPercent is set.
 */
public final class WS_TariffOptionDTO implements ITariffOption {

    @SerializedName("id") public long id;
    @SerializedName("name") public String name;
    @SerializedName("value") public float value;
    @SerializedName("isPercent") public boolean isPercent;

    @Override
    public long getOptionId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isPercent() {
        return isPercent;
    }

    @Override
    public BigDecimal getValue() {
        return new BigDecimal(Float.toString(value));
    }
}
