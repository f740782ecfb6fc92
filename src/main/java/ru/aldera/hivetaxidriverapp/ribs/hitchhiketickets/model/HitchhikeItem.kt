/*
 * Defines the two row kinds the hitchhike adapter lists, each carrying the itemId the adapter uses
 * as its row id.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.model

sealed class HitchhikeItem(val itemId: Long) {

    /**
     * A null field is shown as hint text, and every Filter shares itemId -1.
     */
    data class Filter(val origin: String? = null,
                      val destination: String? = null,
                      val date: String? = null,
                      val time: String? = null) : HitchhikeItem(-1)

    /**
     * Not a data class, so two tickets with equal fields still compare unequal.
     */
    class ClientTicketItem(val _ticketId: Long,
                      val clientId: Long,
                      val origin: String,
                      val destination: String,
                      val time: String,
                      val cost: String) : HitchhikeItem(_ticketId)
}
