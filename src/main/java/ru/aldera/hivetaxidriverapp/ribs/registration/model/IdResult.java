/*
 * Gson wrapper for a single integer read from the "id" key.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

public final class IdResult {
    @SerializedName("id") public int id;
}
