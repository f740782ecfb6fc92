/*
 * Defines what the ticket info screen reads and triggers: the loaded ticket, its type code, the
 * action button and back navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.i.TicketInfo

interface HitchhikeTicketInfoContract: RibModel {

    /**
     * Stays null until the ticket has been loaded.
     */
    val ticketState: StateFlow<TicketInfo?>
    val ticketType: Byte

    fun onActionButtonClicked()

    fun goBack()
}
