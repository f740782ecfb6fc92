/*
 * Relays a chat-join notice for an order from the socket to the event bus as BusChatJoin, once the
 * base WSMessage handling has run.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusChatJoin

class WSChatJoin(
    @SerializedName("params") val params: Params
) : WSMessage() {
    class Params(
        @SerializedName("orderId") val orderId: Long,
        @SerializedName("connectionPath") val connectionPath: String
    )

    /**
     * The payload's connectionPath becomes BusChatJoin's chatUrl. The cast to AppComponent2 throws
     * at runtime if the app component is of another type.
     */
    override fun handle() {
        super.handle()
        (App.instance.appComponent as AppComponent2).eventBus().post(
            BusChatJoin(
                params.orderId,
                params.connectionPath
            )
        )
    }
}
