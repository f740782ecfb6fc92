/*
 * Gson model of an order's parameters: comment, cost and correction, tariff, notification and
 * passenger flags, bonus payment, and two check models. The correction and bonus amounts are Float
 * while cost is BigDecimal, so they are binary floating point, not exact decimals.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public final class WS_OrderParameters {

    @SerializedName("comment") public String comment;
    @SerializedName("cost") public BigDecimal cost;
    @SerializedName("costCorrection") public Float costCorrection;
    @SerializedName("tariff") public WS_Tariff tariff;
    @SerializedName("enabledSmsNotification") public Boolean enabledSmsNotification;
    @SerializedName("enabledVoiceNotification") public Boolean enabledVoiceNotification;
    @SerializedName("passengerIsComing") public Boolean passengerIsComing;
    @SerializedName("payWithBonuses") public Float payWithBonuses;
    @SerializedName("check") public WS_TariffCheck check;
    @SerializedName("contractorCheck") public WS_TariffCheck contractorCheck;
}
