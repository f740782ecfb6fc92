/*
 * Immutable driver plan description, with the same details the activation info carries as plan
 * fields: a cost, a time boundary kept as text and an optional order-count boundary.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public final class WS_DriverPlanInfo {

    @SerializedName("id") public final String id;
    @SerializedName("name") public final String name;
    @SerializedName("description") public final String description;
    @SerializedName("cost") public final BigDecimal cost;
    @SerializedName("timeBoundary") public final String timeBoundary;
    @SerializedName("orderCountBoundary") public final Integer orderCountBoundary;

    /**
     * Stores the values as given, with no checks; any of them may be null.
     */
    public WS_DriverPlanInfo(String id, String name, String description, BigDecimal cost, String timeBoundary, Integer orderCountBoundary) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.cost = cost;
        this.timeBoundary = timeBoundary;
        this.orderCountBoundary = orderCountBoundary;
    }
}
