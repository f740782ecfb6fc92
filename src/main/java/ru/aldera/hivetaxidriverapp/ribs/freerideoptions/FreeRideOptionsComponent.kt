/*
 * Declares the component for the free-ride options screen. Its builder takes the options list and
 * a listener, and each setter returns the builder so calls can be chained. build() then yields a
 * component typed to FreeRideOptionsInteractor.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface FreeRideOptionsComponent : RibComponent<FreeRideOptionsInteractor> {

    interface FreeRideOptionsComponentBuilder {
        fun setOptionsList(optionsList: List<WS_ClientTariffOption>): FreeRideOptionsComponentBuilder
        fun setListener(listener: FreeRideOptionsInteractor.FreeRideOptionsListener): FreeRideOptionsComponentBuilder
        fun build(): FreeRideOptionsComponent
    }
}
