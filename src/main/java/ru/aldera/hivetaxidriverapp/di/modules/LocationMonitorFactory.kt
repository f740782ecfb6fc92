/*
 * Supplies a LocationMonitor by taking a Context and the HiveBus from their providers and passing
 * them to LocationModule. Nothing is cached here, so each get() returns a newly constructed
 * monitor.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class LocationMonitorFactory(private val module: LocationModule,
                             private val contextProvider: Provider<Context>,
                             private val hiveBusProvider: Provider<HiveBus>) : Factory<LocationMonitor> {

    override fun get(): LocationMonitor {
        // Both providers are queried on every call.
        return module.provideLocationMonitor(contextProvider.get(), hiveBusProvider.get())
    }

}
