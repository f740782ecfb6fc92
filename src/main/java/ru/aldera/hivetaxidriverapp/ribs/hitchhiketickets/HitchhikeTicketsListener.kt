/*
 * Contract between the tickets view and its interactor: two flows that signal form and list
 * redraws, the shared item list, and callbacks for user actions, refresh and loading further
 * tickets.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.model.HitchhikeItem

interface HitchhikeTicketsListener : RibModel {
    fun observeFormChanges(): Flow<Any?>
    fun observeTicketsChanges(): Flow<Any?>
    fun getItems(): List<HitchhikeItem>
    fun navigateBack()
    fun onTicketClicked(ticketId: Long)
    fun onCloseRequested()
    fun onFieldClicked(fieldType: Byte)
    fun onAddTicketClicked()
    fun onRefresh()

    fun ensureTicketsLoaded()
}
