/*
 * Builds an OrderRouteInteractor for dependency injection from a set of providers. get resolves
 * every provider once per call, so each call returns a new interactor. It also swaps the
 * ApiProvider for the CentralLoginHelper that it hands out. create is a static entry point that
 * only wraps the constructor arguments.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

@Suppress("unused")
class OrderRouteInteractorFactory(
        private val module: OrderRouteModule,
        private val orderIdProvider: Provider<Long>,
        private val busProvider: Provider<HiveBus>,
        private val driverDataProvider: Provider<DriverState>,
        private val configProvider: Provider<AppConfig>,
        private val locationMonitorProvider: Provider<LocationMonitor>,
        private val settingsDriverProvider: Provider<DriverSettings>,
        private val apiProviderProvider: Provider<ApiProvider>
) : Factory<OrderRouteInteractor> {
    /**
     * Every provider is asked on every call, so the values reflect whatever the providers return
     * at that moment.
     */
    override fun get(): OrderRouteInteractor {
        val orderId = orderIdProvider.get()
        val bus = busProvider.get()
        val driverData = driverDataProvider.get()
        val config = configProvider.get()
        val locationMonitor = locationMonitorProvider.get()
        val settingsDriver = settingsDriverProvider.get()
        val apiProvider = apiProviderProvider.get()
        // The module supplies nothing to the interactor and is only checked to be non-null.
        Objects.requireNonNull(module)
        // The interactor never sees the ApiProvider, only the helper taken from it here.
        val centralLoginHelper = apiProvider.getCentralLoginHelper()
        return OrderRouteInteractor(
                orderId, bus, driverData, config, locationMonitor, settingsDriver, centralLoginHelper)
    }

    companion object {
        @JvmStatic
        fun create(
                module: OrderRouteModule,
                orderIdProvider: Provider<Long>,
                busProvider: Provider<HiveBus>,
                driverDataProvider: Provider<DriverState>,
                configProvider: Provider<AppConfig>,
                locationMonitorProvider: Provider<LocationMonitor>,
                settingsDriverProvider: Provider<DriverSettings>,
                apiProviderProvider: Provider<ApiProvider>
        ): OrderRouteInteractorFactory {
            return OrderRouteInteractorFactory(module, orderIdProvider, busProvider, driverDataProvider,
                    configProvider, locationMonitorProvider, settingsDriverProvider, apiProviderProvider)
        }
    }
}
