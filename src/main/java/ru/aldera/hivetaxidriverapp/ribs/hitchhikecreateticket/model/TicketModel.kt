/*
 * Immutable holder of a ticket's route endpoints, date, time, car, costs and comment, with every
 * field nullable and defaulting to null.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.model

data class TicketModel(
    val originId: Long? = null,
    val origin: String? = null,
    val destinationId: Long? = null,
    val destination: String? = null,
    val date: String? = null,
    val time: String? = null,
    val car: String? = null,
    val cost: String? = null,
    val comment: String? = null,
    val driverCost: String? = null
)
