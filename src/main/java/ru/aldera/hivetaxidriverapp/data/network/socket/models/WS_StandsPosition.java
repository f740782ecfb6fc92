package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's place in a stand queue. id -1 means the driver stands in no queue.
 */
public final class WS_StandsPosition {
    @SerializedName("id") public long id = -1;
    @SerializedName("name") public String name;
    @SerializedName("position") public double position;
    @SerializedName("queueSize") public int queueSize;

    public void updObject(WS_StandsPosition other) {
        this.id = other.id;
        this.name = other.name;
        this.position = other.position;
        this.queueSize = other.queueSize;
    }

    public void reset() {
        this.id = -1;
        this.name = null;
        this.position = 0;
        this.queueSize = 0;
    }
}
