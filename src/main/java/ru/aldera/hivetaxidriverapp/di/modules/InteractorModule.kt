/*
 * Constructs the ride tracker, the order tracker and the sound player, each as a new object per
 * call. Matching factories in this package fetch the arguments from providers and call these
 * methods.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker
import ru.aldera.hivetaxidriverapp.orderprogress.RideTracker
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class InteractorModule {

    /**
     * RideTracker needs all four arguments, so TripRepositoryFactory has to supply a provider for
     * each of them.
     */
    fun provideTripRepository(context: Context,
                              driverData: DriverState,
                              dbHelper: GpsDbHelper,
                              apiProvider: ApiProvider): RideTracker = RideTracker(context, driverData, dbHelper, apiProvider)

    /**
     * The return type is inferred as OrderTracker, and DriverInteractorFactory's get() depends on
     * that type.
     */
    fun provideDriverInteractor(driverData: DriverState,
                                locationMonitor: LocationMonitor,
                                hiveBus: HiveBus) = OrderTracker(driverData, locationMonitor, hiveBus)

    /**
     * The return type is inferred as SoundPlayer, which is what ResourceHelperFactory returns.
     */
    fun provideResourceHelper(context: Context) = SoundPlayer(context)
}
