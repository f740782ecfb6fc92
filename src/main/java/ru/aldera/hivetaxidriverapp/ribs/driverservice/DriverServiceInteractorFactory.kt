/*
 * Dagger factory that creates a new DriverServiceInteractor on every get call. It resolves each
 * dependency from its Provider at that moment, so scoping is decided by the providers. Only
 * ApiProvider's centralLoginHelper is passed on, not the ApiProvider itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.orderprogress.RideTracker
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class DriverServiceInteractorFactory(
        private val module: DriverServiceModule,
        private val driverDataProvider: Provider<DriverState>,
        private val settingsDriverProvider: Provider<DriverSettings>,
        private val configProvider: Provider<AppConfig>,
        private val rideTrackerProvider: Provider<RideTracker>,
        private val busProvider: Provider<HiveBus>,
        private val soundPlayerProvider: Provider<SoundPlayer>,
        private val apiProviderProvider: Provider<ApiProvider>
) : Factory<DriverServiceInteractor> {

    /**
     * Every call returns a distinct interactor; nothing is cached here.
     */
    override fun get(): DriverServiceInteractor {
        val driverData = driverDataProvider.get()
        val settingsDriver = settingsDriverProvider.get()
        val config = configProvider.get()
        val rideTracker = rideTrackerProvider.get()
        val bus = busProvider.get()
        val soundPlayer = soundPlayerProvider.get()
        val apiProvider = apiProviderProvider.get()
        // Reading the helper from ApiProvider at this point means the interactor receives whatever
        // helper the provider holds when the interactor is built.
        val centralLoginHelper = apiProvider.centralLoginHelper
        return DriverServiceInteractor(driverData, settingsDriver, config, rideTracker, bus, soundPlayer, centralLoginHelper)
    }
}
