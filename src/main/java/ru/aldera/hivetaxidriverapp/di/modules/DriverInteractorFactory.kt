/*
 * Supplies an OrderTracker by fetching a DriverState, a LocationMonitor and the HiveBus from their
 * providers and handing them to InteractorModule. Each get() repeats all three lookups, so every
 * new tracker receives whatever those providers return at that moment.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker

class DriverInteractorFactory(private val module: InteractorModule,
                              private val driverDataProvider: Provider<DriverState>,
                              private val locationMonitorProvider: Provider<LocationMonitor>,
                              private val hiveBusProvider: Provider<HiveBus>) : Factory<OrderTracker> {

    override fun get(): OrderTracker {
        // The three arguments follow provideDriverInteractor's order: state, location monitor,
        // bus.
        return module.provideDriverInteractor(driverDataProvider.get(), locationMonitorProvider.get(), hiveBusProvider.get())
    }

}
