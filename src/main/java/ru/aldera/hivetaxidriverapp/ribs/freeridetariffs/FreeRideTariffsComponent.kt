/*
 * Declares the component for the free-ride tariffs screen. Its builder takes the tariff list and a
 * listener, with chainable setters, and build() yields a component typed to
 * FreeRideTariffsInteractor.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface FreeRideTariffsComponent : RibComponent<FreeRideTariffsInteractor> {

    interface FreeRideTariffsComponentBuilder {
        fun setTariffs(tariffs: List<WS_ClientTariff>): FreeRideTariffsComponentBuilder
        fun setListener(listener: FreeRideTariffsInteractor.FreeRideTariffsListener): FreeRideTariffsComponentBuilder
        fun build(): FreeRideTariffsComponent
    }
}
