/*
 * Pairs a coordinate with a Joda timestamp that is used only for ordering.
 */
package ru.aldera.hivetaxidriverapp.location.model

import org.joda.time.DateTime

class TimedPosition(
        private val latitude: Double,
        private val longitude: Double,
        private val timestamp: DateTime
) {
    fun getLatitude(): Double = latitude

    fun getLongitude(): Double = longitude

    /**
     * True only when this timestamp is strictly later than the other's; equal instants give false.
     */
    fun isAfter(newClientPosition: TimedPosition): Boolean {
        return timestamp > newClientPosition.timestamp
    }
}
