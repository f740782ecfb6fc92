/*
 * Base of the Gson-mapped tariffs: subclasses add their own fields and report a type string
 * through getType.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.google.gson.annotations.SerializedName;

public abstract class Tariff {
    @SerializedName("a1001")
    public int id;

    @SerializedName("a1002")
    public int version;

    @SerializedName("a1003")
    public String title;

    /**
     * Boxed, so it can be null; ClassicTariff.normalize treats a null value as a tariff in the old
     * format.
     */
    @SerializedName("a1004")
    public Integer minFare;

    public abstract String getType();

} // Tariff;
