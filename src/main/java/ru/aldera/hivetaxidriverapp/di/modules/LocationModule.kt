/*
 * Constructs a new LocationMonitor from a Context and the HiveBus each time it is called.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class LocationModule {

    fun provideLocationMonitor(context: Context, hiveBus: HiveBus): LocationMonitor = LocationMonitor(context, hiveBus)
}
