/*
 * Gson id and value pair; value is the text that HighlightingFilterAdapter matches and displays.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

public final class Option {
    @SerializedName("id") public int id;
    @SerializedName("value") public String value;
}
