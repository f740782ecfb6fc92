/*
 * Gson reply holding either an HRError or an IdResult with a numeric id.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;

public final class IdResponse {
    @SerializedName("result") public IdResult result;
    @SerializedName("error") public HRError error;
}
