/*
 * Builds an OrderWorkInteractor from eight providers plus the module. create forwards its
 * arguments unchanged to the constructor. Each get call then asks every provider for a value and
 * constructs a new interactor from the results, so providers are consulted per call rather than
 * once at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class OrderWorkInteractorFactory (
    private val module: OrderWorkModule,
    private val orderIdProvider: h.a.a<Long>,
    private val driverDataProvider: h.a.a<DriverState>,
    private val settingsProvider: h.a.a<DriverSettings>,
    private val configProvider: h.a.a<AppConfig>,
    private val locationMonitorProvider: h.a.a<LocationMonitor>,
    private val apiProviderProvider: h.a.a<ApiProvider>,
    private val soundPlayerProvider: h.a.a<SoundPlayer>,
    private val busProvider: h.a.a<HiveBus>
) : f.a.b {

    companion object {
        @JvmStatic
        fun create(
            module: OrderWorkModule,
            orderIdProvider: h.a.a<Long>,
            driverDataProvider: h.a.a<DriverState>,
            settingsProvider: h.a.a<DriverSettings>,
            configProvider: h.a.a<AppConfig>,
            locationMonitorProvider: h.a.a<LocationMonitor>,
            apiProviderProvider: h.a.a<ApiProvider>,
            soundPlayerProvider: h.a.a<SoundPlayer>,
            busProvider: h.a.a<HiveBus>
        ): OrderWorkInteractorFactory {
            return OrderWorkInteractorFactory(
                module, orderIdProvider, driverDataProvider, settingsProvider,
                configProvider, locationMonitorProvider, apiProviderProvider,
                soundPlayerProvider, busProvider
            )
        }
    }

    /**
     * The return type is Any, so callers must cast the result to OrderWorkInteractor.
     */
    override fun get(): Any {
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
