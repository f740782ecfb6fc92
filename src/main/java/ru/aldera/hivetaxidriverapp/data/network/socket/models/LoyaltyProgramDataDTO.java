package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * Loyalty program data of an order; discount is absent when the client has none.
 */
public final class LoyaltyProgramDataDTO {
    @SerializedName("discount") public VariableAmount discount;
}
