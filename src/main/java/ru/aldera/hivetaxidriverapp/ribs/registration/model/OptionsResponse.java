/*
 * Gson reply with either a list of Option pairs or an HRError.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;

public final class OptionsResponse {
    @SerializedName("result") public List<Option> result;
    @SerializedName("error") public HRError error;
}
