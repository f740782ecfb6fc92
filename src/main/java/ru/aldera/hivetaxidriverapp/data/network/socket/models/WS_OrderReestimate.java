package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * The server's new estimate of a finished trip: the receipt lines, the total, the bonuses applied
 * and what is left to pay.
 */
public final class WS_OrderReestimate {
    @SerializedName("toPay") public BigDecimal toPay;
    @SerializedName("total") public BigDecimal total;
    @SerializedName("usedBonuses") public BigDecimal usedBonuses;
    @SerializedName("check") public List<CheckLine> check;

    public static final class CheckLine {
        @SerializedName("title") public String title;
        @SerializedName("cost") public BigDecimal cost;
    }
}
