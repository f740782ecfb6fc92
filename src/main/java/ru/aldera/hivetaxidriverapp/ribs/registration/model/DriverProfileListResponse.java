/*
 * Gson reply carrying a ServerError or a result list whose elements are parsed as Country objects.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

public final class DriverProfileListResponse {
    @SerializedName("error") public ServerError error;
    @SerializedName("result") public List<Country> result;
}
