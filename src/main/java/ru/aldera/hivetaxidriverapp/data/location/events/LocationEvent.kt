/*
 * Closed set of events emitted on the location flow. Constructor arguments are plain parameters,
 * not properties, so a receiver can tell only which event arrived.
 */
package ru.aldera.hivetaxidriverapp.data.location.events

import ru.aldera.hivetaxidriverapp.location.model.LocationFix

sealed class LocationEvent {
    class StatusChange(status: Byte) : LocationEvent()
    class TicketLocation(flags: Byte, location: LocationFix?) : LocationEvent()
    class LocationReceived(location: LocationFix?) : LocationEvent()
    class LocationAccepted(location: LocationFix) : LocationEvent()
    object FakeLocation : LocationEvent()
    object Idle : LocationEvent()
    object BadLocation : LocationEvent()
}
