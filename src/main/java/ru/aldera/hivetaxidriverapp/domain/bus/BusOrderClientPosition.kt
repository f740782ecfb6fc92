/*
 * Event with a client's coordinates for an order and an unparsed timestamp.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusOrderClientPosition(
    val orderId: Long,
    val longitude: Double,
    val latitude: Double,
    val timestamp: String
)
