package ru.aldera.hivetaxidriverapp.data.network.rest.connection;

import com.google.gson.annotations.SerializedName;

/**
 * A dispatch server as "host[:port]" without scheme; a larger prio is tried first.
 */
public final class Url {
    @SerializedName("url") public String url;
    @SerializedName("prio") public int prio;
}
