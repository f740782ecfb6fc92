/*
 * Data class pairing an order with its Int channel, so two events are equal when both fields
 * match.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.RideOrder

data class BusOrderAdded(
    val order: RideOrder,
    val chanel: Int
)
