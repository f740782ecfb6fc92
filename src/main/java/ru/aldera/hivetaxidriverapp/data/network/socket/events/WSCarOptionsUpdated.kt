/*
 * Turns a socket message carrying car option ids into a BusCarOptionsUpdated event on the app
 * event bus, after the base WSMessage handling has run.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsUpdated

class WSCarOptionsUpdated(
    @SerializedName("params") var params: Params
) : WSMessage() {

    class Params(
        @SerializedName("options") val options: LongArray
    )

    /**
     * Unlike WSOrderClientPosition, this posts without checking error first.
     */
    override fun handle() {
        super.handle()
        (App.instance.appComponent as AppComponent2).eventBus().post(
            BusCarOptionsUpdated(params.options)
        )
    }
}
