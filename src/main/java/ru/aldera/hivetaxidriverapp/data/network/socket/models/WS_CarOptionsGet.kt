/*
 * Gson model of a car options reply. options stays null when the key is absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models

import com.google.gson.annotations.SerializedName

class WS_CarOptionsGet {
    @SerializedName("options")
    var options: ArrayList<WS_Option>? = null
}
