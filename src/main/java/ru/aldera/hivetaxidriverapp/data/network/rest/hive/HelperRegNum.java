/*
 * Gson reply holding the mask list and the error in separate fields; a field absent from the JSON
 * stays null.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply with the plate number formats.
 */
public final class HelperRegNum {
    @SerializedName("result") public List<RegNumMask> result;
    @SerializedName("error") public HRError error;
}
