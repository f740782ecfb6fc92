/*
 * Gson shape of a car lookup reply: either a ServerError or a result holding the car's brand,
 * model and colour names and its registration number.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

public final class CarLookupResponse {
    public static final class CarDetails {
        @SerializedName("brandName") public String brandName;
        @SerializedName("modelName") public String modelName;
        @SerializedName("colorName") public String colorName;
        @SerializedName("regnum") public String regNum;
        /**
         * The mask pairs a format string with a numeric country id for the registration number.
         */
        @SerializedName("regnumMask") public RegNumMask regNumMask;
    }

    public static final class RegNumMask {
        @SerializedName("format") public String format;
        @SerializedName("countryId") public long countryId;
    }

    @SerializedName("error") public ServerError error;
    @SerializedName("result") public CarDetails result;
}
