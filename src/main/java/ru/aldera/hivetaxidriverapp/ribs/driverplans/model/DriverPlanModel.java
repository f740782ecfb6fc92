package ru.aldera.hivetaxidriverapp.ribs.driverplans.model;

import androidx.annotation.NonNull;

/**
 * A plan row: cost is already formatted, periodHours is the plan's time limit in hours and limit
 * its order limit (-1 for none); only the selected flag changes in place.
 */
public final class DriverPlanModel {

    @NonNull
    public final String id;
    @NonNull
    public final String title;
    public final String comment;
    @NonNull
    public final String cost;
    public boolean selected;
    public final int periodHours;
    public final int limit;

    public DriverPlanModel(@NonNull String id, @NonNull String title, String comment, @NonNull String cost,
                           boolean selected, int periodHours, int limit) {
        this.id = id;
        this.title = title;
        this.comment = comment;
        this.cost = cost;
        this.selected = selected;
        this.periodHours = periodHours;
        this.limit = limit;
    }
}
