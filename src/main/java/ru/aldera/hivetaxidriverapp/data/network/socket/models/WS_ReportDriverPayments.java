package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One transaction of the driver's account: a positive sum is income. dt is ISO date-time.
 */
public final class WS_ReportDriverPayments {
    @SerializedName("id") public long id;
    @SerializedName("sum") public BigDecimal sum;
    @SerializedName("dt") public String dt;
}
