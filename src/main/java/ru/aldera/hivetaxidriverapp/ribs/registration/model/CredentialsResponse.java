/*
 * Gson reply holding either a Credentials result or an HRError; a key absent from the JSON leaves
 * its field null.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;

public final class CredentialsResponse {
    @SerializedName("result") public Credentials result;
    @SerializedName("error") public HRError error;
}
