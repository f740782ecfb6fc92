/*
 * Builds an OrderWorkInteractor from eight providers plus the module. create forwards its
 * arguments unchanged to the constructor. Each get call then asks every provider for a value and
 * constructs a new interactor from the results, so providers are consulted per call rather than
 * once at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class OrderWorkInteractorFactory (
    private val module: OrderWorkModule,
    private val orderIdProvider: Provider<Long>,
    private val driverDataProvider: Provider<DriverState>,
    private val settingsProvider: Provider<DriverSettings>,
    private val configProvider: Provider<AppConfig>,
    private val locationMonitorProvider: Provider<LocationMonitor>,
    private val apiProviderProvider: Provider<ApiProvider>,
    private val soundPlayerProvider: Provider<SoundPlayer>,
    private val busProvider: Provider<HiveBus>
) : Factory<OrderWorkInteractor> {

    companion object {
        @JvmStatic
        fun create(
            module: OrderWorkModule,
            orderIdProvider: Provider<Long>,
            driverDataProvider: Provider<DriverState>,
            settingsProvider: Provider<DriverSettings>,
            configProvider: Provider<AppConfig>,
            locationMonitorProvider: Provider<LocationMonitor>,
            apiProviderProvider: Provider<ApiProvider>,
            soundPlayerProvider: Provider<SoundPlayer>,
            busProvider: Provider<HiveBus>
        ): OrderWorkInteractorFactory {
            return OrderWorkInteractorFactory(
                module, orderIdProvider, driverDataProvider, settingsProvider,
                configProvider, locationMonitorProvider, apiProviderProvider,
                soundPlayerProvider, busProvider
            )
        }
    }

    override fun get(): OrderWorkInteractor {
        val orderId: Long = orderIdProvider.get()
        val driverData = driverDataProvider.get()
        val settings = settingsProvider.get()
        val config = configProvider.get()
        val locationMonitor = locationMonitorProvider.get()
        // Only apiProvider.centralLoginHelper is passed to the interactor; the ApiProvider itself
        // is not kept.
        val apiProvider = apiProviderProvider.get()
        val soundPlayer = soundPlayerProvider.get()
        // All providers are resolved in order before construction, so an exception from any one of
        // them stops the build before an interactor exists.
        val bus = busProvider.get()
        return OrderWorkInteractor(
            orderId,
            driverData,
            settings,
            config,
            locationMonitor,
            apiProvider.centralLoginHelper,
            soundPlayer,
            bus
        )
    }

}
