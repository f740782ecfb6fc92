/*
 * Sealed row type for the history list: a ticket with display strings and a preorder flag, or an
 * active-or-completed header.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.model

sealed class HistoryItem2(val id: Long) {
    class TicketItem(
            id: Long,
            val origin: String,
            val destination: String,
            val date: String,
            val cost: String,
            val preorder: Boolean
    ) : HistoryItem2(id)

    class HeaderItem(id: Long, val active: Boolean) : HistoryItem2(id)
}
