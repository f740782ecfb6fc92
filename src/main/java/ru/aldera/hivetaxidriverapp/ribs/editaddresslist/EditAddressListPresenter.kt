/*
 * Describes the address-list editing screen's model: a mutable address list with a Flow of its
 * updates, a pending-changes check, progress and empty states, removal by position and finishing
 * the edit.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface EditAddressListPresenter : RibModel {

    val addresses: MutableList<WS_Address>

    val addressesFlow: Flow<List<WS_Address>>

    fun hasPendingChanges(): Boolean

    fun showProgress()

    fun showEmptyState()

    fun removeAddresses(position: Int)

    fun finishEditing()

}
