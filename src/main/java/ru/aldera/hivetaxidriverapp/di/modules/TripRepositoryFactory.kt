/*
 * Supplies a RideTracker by fetching a Context, a DriverState, a GpsDbHelper and an ApiProvider
 * from their providers and passing them to InteractorModule. Each get() repeats all four lookups
 * and builds a new tracker, so nothing is shared between calls unless the providers themselves
 * return shared objects.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.orderprogress.RideTracker

class TripRepositoryFactory(private val module: InteractorModule,
                            private val contextProvider: Provider<Context>,
                            private val driverDataProvider: Provider<DriverState>,
                            private val dbHelperProvider: Provider<GpsDbHelper>,
                            private val apiProviderProvider: Provider<ApiProvider>) : Factory<RideTracker> {

    override fun get(): RideTracker {
        // The arguments follow provideTripRepository's order: context, driver state, database
        // helper, API provider.
        return module.provideTripRepository(contextProvider.get(), driverDataProvider.get(), dbHelperProvider.get(), apiProviderProvider.get())
    }

}
