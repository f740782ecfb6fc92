/*
 * Gson model of a service status that holds only the hitchhike flag.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models

import com.google.gson.annotations.SerializedName

class WS_ServicesStatus(
    @SerializedName("hitchhikeEnabled") val hitchhikeEnabled: Boolean
)
