package ru.aldera.hivetaxidriverapp.data.network.socket;

import com.google.gson.annotations.SerializedName;

/**
 * Common base for every outbound request. Each request takes the next id of the connector's
 * counter; the reply carries the same id and is handed to the class named by getHandlerClass().
 * A request that sets no params sends none.
 */
public abstract class WSRequest {
    @SerializedName("id")
    public final int id;

    @SerializedName("method")
    public final String method;

    @SerializedName("version")
    public final String version;

    @SerializedName("params")
    public Params params;

    public WSRequest(String method) {
        this(method, null);
    }

    public WSRequest(String method, String version) {
        this.id = WSConnector.lastRequestId.incrementAndGet();
        this.method = method;
        this.version = version;
    }

    public abstract Class getHandlerClass();

    /**
     * Base of the per-request params; an instance of this class itself is sent as {}.
     */
    public static class Params {
    }
}
