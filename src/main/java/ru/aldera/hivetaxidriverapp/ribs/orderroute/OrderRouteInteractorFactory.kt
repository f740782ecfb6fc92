package ru.aldera.hivetaxidriverapp.ribs.orderroute

import java.util.Objects
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Every get() reads each provider afresh and returns a new interactor; nothing is cached between
 * calls.
 */
@Suppress("unused")
class OrderRouteInteractorFactory(
        private val module: OrderRouteModule,
        private val orderIdProvider: h.a.a<Long>,
        private val busProvider: h.a.a<HiveBus>,
        private val driverDataProvider: h.a.a<DriverState>,
        private val configProvider: h.a.a<AppConfig>,
        private val locationMonitorProvider: h.a.a<LocationMonitor>,
        private val settingsDriverProvider: h.a.a<DriverSettings>,
        private val apiProviderProvider: h.a.a<ApiProvider>
) : f.a.b {
    override fun get(): Any {
        val orderId = orderIdProvider.get()
        val bus = busProvider.get()
        val driverData = driverDataProvider.get()
        val config = configProvider.get()
        val locationMonitor = locationMonitorProvider.get()
        val settingsDriver = settingsDriverProvider.get()
        val apiProvider = apiProviderProvider.get()
        // The module contributes nothing, but a null module makes requireNonNull throw
        // NullPointerException here.
        Objects.requireNonNull(module)
        // The interactor receives only the login helper, which supplies tile URLs, not the whole
        // API provider.
        val centralLoginHelper = apiProvider.getCentralLoginHelper()
        return OrderRouteInteractor(
                orderId, bus, driverData, config, locationMonitor, settingsDriver, centralLoginHelper)
    }

    companion object {
        @JvmStatic
        fun create(
                module: OrderRouteModule,
                orderIdProvider: h.a.a<Long>,
                busProvider: h.a.a<HiveBus>,
                driverDataProvider: h.a.a<DriverState>,
                configProvider: h.a.a<AppConfig>,
                locationMonitorProvider: h.a.a<LocationMonitor>,
                settingsDriverProvider: h.a.a<DriverSettings>,
                apiProviderProvider: h.a.a<ApiProvider>
        ): OrderRouteInteractorFactory {
            // Static entry point that only forwards to the constructor.
            return OrderRouteInteractorFactory(module, orderIdProvider, busProvider, driverDataProvider,
                    configProvider, locationMonitorProvider, settingsDriverProvider, apiProviderProvider)
        }
    }
}
