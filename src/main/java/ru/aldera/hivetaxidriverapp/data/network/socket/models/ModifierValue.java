package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Cost modifier of an order: type "add" adds value, "multiply" multiplies by it.
 */
public final class ModifierValue {
    @SerializedName("type") public String type;
    @SerializedName("value") public BigDecimal value;
}
