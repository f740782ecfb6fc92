/*
 * Contract used by the tariffs view: read the tariffs and the selected position, record a new
 * position, and confirm or go back.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface FreeRideTariffsModel : RibModel {

    fun setSelectedPosition(position: Int)

    val selectedPosition: Int

    fun onConfirm()

    val tariffs: List<WS_ClientTariff>

    fun onBack()
}
