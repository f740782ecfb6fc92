package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * Error part of a dispatch REST reply. The code is kept as text, so it is compared as a string.
 */
public final class HRError {
    @SerializedName("code") public String code;
    @SerializedName("message") public String message;
}
