/*
 * Holds the tariff list and the selected position for the tariffs screen. The view records picks
 * through setSelectedPosition; onConfirm reports the held position to the listener, and onBack
 * reports onClose.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class FreeRideTariffsInteractor(
        private val tariffsList: List<WS_ClientTariff>,
        private val onFreeRideTariffsListener: FreeRideTariffsListener
) : Interactor(), FreeRideTariffsModel {

    /**
     * Starts at 0, so confirming without any pick reports position 0. No range check is applied,
     * so any int that is set is passed on unchanged.
     */
    private var selectedTariffPosition = 0

    interface FreeRideTariffsListener {
        fun onTariffSelected(position: Int)
        fun onClose()
    }

    override fun setSelectedPosition(position: Int) {
        selectedTariffPosition = position
    }

    override val selectedPosition: Int
        get() = selectedTariffPosition

    override fun onConfirm() {
        onFreeRideTariffsListener.onTariffSelected(selectedTariffPosition)
    }

    override val tariffs get() = tariffsList

    override fun onBack() {
        onFreeRideTariffsListener.onClose()
    }
}
