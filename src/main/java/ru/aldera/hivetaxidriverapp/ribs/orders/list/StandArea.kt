/*
 * Describes a stand by name and queue, with an active flag.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

/**
 * Coordinates are nested three lists deep, with Double values at the innermost level.
 */
class StandArea(
        val coordinates: List<List<List<Double>>>,
        val standName: String,
        val standQueue: String,
        val isActive: Boolean
)
