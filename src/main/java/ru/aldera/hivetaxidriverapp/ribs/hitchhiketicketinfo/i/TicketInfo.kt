/*
 * Holds one ticket's display fields as text; note and reference may be null.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.i

class TicketInfo(
    val date: String,
    val origin: String,
    val destination: String,
    val cost: String,
    val note: String?,
    val reference: String?
)
