package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * An amount that is either "fixed" or "percent", as given by type.
 */
public final class VariableAmount {
    @SerializedName("type") public String type;
    @SerializedName("value") public BigDecimal value;
}
