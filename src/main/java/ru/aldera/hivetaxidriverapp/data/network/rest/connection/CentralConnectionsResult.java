package ru.aldera.hivetaxidriverapp.data.network.rest.connection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The central server's answer: the dispatch servers of the organization.
 */
public final class CentralConnectionsResult {
    @SerializedName("urls") public List<Url> urls;
}
