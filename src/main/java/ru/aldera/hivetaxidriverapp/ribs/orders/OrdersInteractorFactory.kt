/*
 * Creates OrdersInteractor instances for Dagger. Each get() call asks every provider again and
 * passes the results to the constructor, so whether instances are shared depends on how those
 * providers are scoped. From the ApiProvider, only its centralLoginHelper is handed on. The
 * companion create() is a static entry point for building the factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OrdersInteractorFactory(
    private val module: OrdersModule,
    private val tabIndexProvider: Provider<Int>,
    private val driverDataProvider: Provider<DriverState>,
    private val busProvider: Provider<HiveBus>,
    private val settingsProvider: Provider<DriverSettings>,
    private val configProvider: Provider<AppConfig>,
    private val apiProviderProvider: Provider<ApiProvider>,
    private val locationMonitorProvider: Provider<LocationMonitor>
) : Factory<OrdersInteractor> {

    override fun get(): OrdersInteractor {
        val tabIndex = tabIndexProvider.get()
        val driverData = driverDataProvider.get()
        val bus = busProvider.get()
        val settings = settingsProvider.get()
        val config = configProvider.get()
        val apiProvider = apiProviderProvider.get()
        val locationMonitor = locationMonitorProvider.get()
        // The interactor receives this helper rather than the ApiProvider, so it has no reference
        // to the rest of the API layer.
        val api = apiProvider.centralLoginHelper
        // Arguments are positional, so their order must match the OrdersInteractor constructor.
        return OrdersInteractor(tabIndex, driverData, bus, settings, config, api, locationMonitor)
    }

    companion object {
        /**
         * JvmStatic exposes create() as a static method on the factory class for Java callers.
         */
        @JvmStatic
        fun create(
            module: OrdersModule,
            tabIndexProvider: Provider<Int>,
            driverDataProvider: Provider<DriverState>,
            busProvider: Provider<HiveBus>,
            settingsProvider: Provider<DriverSettings>,
            configProvider: Provider<AppConfig>,
            apiProviderProvider: Provider<ApiProvider>,
            locationMonitorProvider: Provider<LocationMonitor>
        ): OrdersInteractorFactory = OrdersInteractorFactory(
            module,
            tabIndexProvider,
            driverDataProvider,
            busProvider,
            settingsProvider,
            configProvider,
            apiProviderProvider,
            locationMonitorProvider
        )
    }
}
