/*
 * Defines what the options view may read and trigger. FreeRideOptionsInteractor implements it, so
 * the view never touches the listener directly.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface FreeRideOptionsModel : RibModel {

    val options: List<WS_ClientTariffOption>
    val selectedIds: Set<Long>

    fun onConfirm()
    fun onBack()

}
