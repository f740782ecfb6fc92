/*
 * Gson model of one country entry with its name, ISO code, phone code and phone mask.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

public final class Country {
    @SerializedName("name") public String name;
    @SerializedName("isoCode") public String isoCode;
    @SerializedName("phoneCode") public String phoneCode;
    @SerializedName("phoneMask") public String phoneMask;
}
