/*
 * Pairs a queue with a total, both kept as strings.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

/**
 * Not a data class, so equality is reference identity.
 */
class QueueTotals(
        val queue: String,
        val total: String
)
