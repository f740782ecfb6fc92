/*
 * Gson model of an address point. Its names and point are public fields, while the house and
 * entrance details are reached through getters. Every field stays null when the JSON lacks it.
 * GjPoint is also built locally from coordinates for sending.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The place of an address: its point on the map, optional names, and the house and entrance
 * details shown after the street.
 */
public final class WS_AddressPoint {

    @SerializedName("alias") public String alias;
    @SerializedName("name") public String name;
    @SerializedName("extName") public String extName;
    @SerializedName("typeName") public String typeName;
    @SerializedName("point") public GjPoint point;
    /**
     * Package-private and read through getHouseName(); Gson still fills it through the annotation.
     */
    @SerializedName("houseName") HouseName houseName;
    /**
     * Read through getInfo(); it is null when the reply has no info object.
     */
    @SerializedName("info") Info info;

    public HouseName getHouseName() {
        return houseName;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * GeoJSON point; coordinates are [longitude, latitude].
     */
    public static final class GjPoint {
        /**
         * Set to "Point" for every instance this constructor creates.
         */
        @SerializedName("type") public final String type = "Point";
        @SerializedName("coordinates") public float[] coordinates;

        /**
         * Takes longitude first. The cast to float keeps about seven significant digits, so a
         * coordinate near 37 keeps roughly five decimal places.
         */
        public GjPoint(double longitude, double latitude) {
            this.coordinates = new float[]{(float) longitude, (float) latitude};
        }
    }

    public static final class HouseName {
        @SerializedName("viewHouse") public String viewHouse;
        @SerializedName("house") public String house;
        @SerializedName("housing") public String housing;
        @SerializedName("building") public String building;
        @SerializedName("lit") public String lit;
    }

    public static final class Info {
        @SerializedName("porch") public String porch;
        @SerializedName("flat") public String flat;
        @SerializedName("comment") public String comment;
    }
}
