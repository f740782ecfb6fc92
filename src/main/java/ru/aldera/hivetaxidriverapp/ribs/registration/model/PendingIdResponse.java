/*
 * Has the same shape as IdResponse, an IdResult or an HRError, with both fields starting as null
 * before Gson fills them.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;

public final class PendingIdResponse {
    @SerializedName("result") public IdResult result = null;
    @SerializedName("error") public HRError error = null;
}
