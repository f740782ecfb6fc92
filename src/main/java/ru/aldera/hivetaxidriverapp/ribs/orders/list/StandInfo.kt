/*
 * Reports whether a stand is available.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

/**
 * The name and queue may be null, unlike in StandArea.
 */
class StandInfo(
        val isAvailable: Boolean,
        val standName: String?,
        val standQueue: String?
)
