/*
 * Builds the taximeter hive interactor through providers, in the style of a Dagger factory. Each
 * call to get reads every provider once and returns a new interactor. Rather than being injected
 * directly, the central login helper is taken from the ApiProvider at that moment. The static
 * create method only wraps the constructor, so callers can get a factory without knowing the
 * constructor details.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Stores providers rather than values, so each interactor gets whatever the providers return at
 * the moment get is called.
 */
class TaximeterHiveInteractorFactory(
    private val module: TaximeterHiveModule,
    private val orderIdProvider: Provider<Long>,

    private val driverDataProvider: Provider<DriverState>,
    private val configProvider: Provider<AppConfig>,
    private val settingsDriverProvider: Provider<DriverSettings>,
    private val locationMonitorProvider: Provider<LocationMonitor>,
    private val apiProviderProvider: Provider<ApiProvider>,
    private val busProvider: Provider<HiveBus>
): Factory<TaximeterHiveInteractor> {

    /**
     * Returns a new interactor on every call; nothing is cached here.
     */
    override fun get(): TaximeterHiveInteractor {
        val orderId: Long = orderIdProvider.get()
        val driverData: DriverState = driverDataProvider.get()
        val config: AppConfig = configProvider.get()
        val settingsDriver: DriverSettings = settingsDriverProvider.get()
        val locationMonitor: LocationMonitor = locationMonitorProvider.get()
        val apiProvider: ApiProvider = apiProviderProvider.get()
        val bus: HiveBus = busProvider.get()
        // Passed to the interactor as its central login helper, so every tile and chat URL comes
        // from this ApiProvider instance.
        val centralUrlProvider = apiProvider.centralLoginHelper

        return TaximeterHiveInteractor(
            orderId,
            driverData,
            config,
            settingsDriver,
            locationMonitor,
            centralUrlProvider,
            bus
        )
    }

    companion object {
        /**
         * Annotated with JvmStatic so that Java callers can invoke it as a static method on the
         * class.
         */
        @JvmStatic
        fun create(
            module: TaximeterHiveModule,
            orderIdProvider: Provider<Long>,

            driverDataProvider: Provider<DriverState>,
            configProvider: Provider<AppConfig>,
            settingsDriverProvider: Provider<DriverSettings>,
            locationMonitorProvider: Provider<LocationMonitor>,
            apiProviderProvider: Provider<ApiProvider>,
            busProvider: Provider<HiveBus>
        ): TaximeterHiveInteractorFactory {
            return TaximeterHiveInteractorFactory(
                module,
                orderIdProvider,

                driverDataProvider,
                configProvider,
                settingsDriverProvider,
                locationMonitorProvider,
                apiProviderProvider,
                busProvider
            )
        }
    }
}
