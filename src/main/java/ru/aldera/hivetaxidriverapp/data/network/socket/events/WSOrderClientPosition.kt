/*
 * Forwards a client's position for an order, received over the socket, to the event bus as
 * BusOrderClientPosition, unless the message carries an error.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderClientPosition

class WSOrderClientPosition(
    @SerializedName("params") val params: Params
): WSMessage() {

    override fun handle() {
        super.handle()
        // A message with an error ends here, so no position event is posted for it.
        if (error != null) return
        (App.instance.appComponent as AppComponent2).eventBus().post(BusOrderClientPosition(params.orderId, params.longitude, params.latitude, params.timestamp))
    }

    /**
     * The timestamp stays a raw string and is not parsed here.
     */
    class Params(
        @SerializedName("orderId") val orderId: Long,
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("timestamp") val timestamp: String
    )
}
