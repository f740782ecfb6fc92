/*
 * Turns a provider's (Location?) -> Unit callback into calls on LocationMonitor, choosing the
 * action from an integer kind fixed at construction. The two POWER_ON kinds report the provider's
 * initial location, and the two LOCATION_CHANGED kinds pass every fix to processLocation.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.location.Location
import ru.aldera.hivetaxidriverapp.data.location.events.LocationEvent
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderConnected

/**
 * LocationMonitor.start gives 0 and 1 to PlatformLocationProvider and 2 and 3 to
 * FusedLocationProvider.
 */
internal const val FUNC_POWER_ON = 0
internal const val FUNC_LOCATION_CHANGED = 1
internal const val FUNC_POWER_ON_2 = 2
internal const val FUNC_LOCATION_CHANGED_2 = 3

internal class MonitorCallback(
    private val kind: Int,
    private val monitor: LocationMonitor
) : Function1<Location?, Unit> {
    override fun invoke(location: Location?) {
        when (kind) {
            FUNC_POWER_ON -> {
                monitor.bus.post(BusLocationProviderConnected(location))
                // The first argument is 0 here and 1 for the fused kind, matching the monitor's
                // provider mode codes; a null location is passed on as null.
                monitor.locationFlow.tryEmit(
                    LocationEvent.TicketLocation(
                        0,
                        location?.let { monitor.convertLocation(it) }
                    )
                )
            }
            FUNC_LOCATION_CHANGED -> {
                monitor.processLocation(location)
            }
            FUNC_POWER_ON_2 -> {
                monitor.bus.post(BusLocationProviderConnected(location))
                monitor.locationFlow.tryEmit(
                    LocationEvent.TicketLocation(
                        1,
                        location?.let { monitor.convertLocation(it) }
                    )
                )
            }
            FUNC_LOCATION_CHANGED_2 -> {
                monitor.processLocation(location)
            }
            else -> throw NullPointerException()
        }
    }
}
