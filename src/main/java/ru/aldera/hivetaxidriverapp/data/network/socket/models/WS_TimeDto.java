/*
 * Holds a waiting time sent as an ISO-8601 duration: new WS_TimeDto(90) stores "PT90S".
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_TimeDto {

    @SerializedName("waiting")
    public String wait;

    public WS_TimeDto(int waitTime){
        this.wait = "PT" + waitTime + "S";
    }
}
