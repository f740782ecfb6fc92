/*
 * Creates OfferInteractor instances for Dagger. The factory keeps the module and one Provider for
 * each dependency. Each get() call reads a value from every provider and passes those values to
 * the interactor constructor. The static create method only forwards its arguments to the
 * constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class OfferInteractorFactory : Factory<OfferInteractor> {
    private val module: OfferModule
    private val offerIdProvider: Provider<Long>
    private val driverDataProvider: Provider<DriverState>
    private val configProvider: Provider<AppConfig>
    private val settingsDriverProvider: Provider<DriverSettings>
    private val apiProviderProvider: Provider<ApiProvider>
    private val soundPlayerProvider: Provider<SoundPlayer>
    private val locationMonitorProvider: Provider<LocationMonitor>
    private val busProvider: Provider<HiveBus>

    /**
     * Only stores the providers and calls none of them, so no dependency is resolved until get()
     * runs.
     */
    constructor (
        module: OfferModule,
        offerIdProvider: Provider<Long>,
        driverDataProvider: Provider<DriverState>,
        configProvider: Provider<AppConfig>,
        settingsDriverProvider: Provider<DriverSettings>,
        apiProviderProvider: Provider<ApiProvider>,
        soundPlayerProvider: Provider<SoundPlayer>,
        locationMonitorProvider: Provider<LocationMonitor>,
        busProvider: Provider<HiveBus>
    ) {
        this.module = module
        this.offerIdProvider = offerIdProvider
        this.driverDataProvider = driverDataProvider
        this.configProvider = configProvider
        this.settingsDriverProvider = settingsDriverProvider
        this.apiProviderProvider = apiProviderProvider
        this.soundPlayerProvider = soundPlayerProvider
        this.locationMonitorProvider = locationMonitorProvider
        this.busProvider = busProvider
    }

    /**
     * Every provider is called again on each call, so whether two interactors share an instance
     * depends on how each provider is scoped, not on this factory.
     */
    override fun get(): OfferInteractor {
        val offerId = offerIdProvider.get()
        val driverData = driverDataProvider.get()
        val config = configProvider.get()
        val settingsDriver = settingsDriverProvider.get()
        val apiProvider = apiProviderProvider.get()
        val soundPlayer = soundPlayerProvider.get()
        val locationMonitor = locationMonitorProvider.get()
        val bus = busProvider.get()
        // Only the centralLoginHelper of the ApiProvider reaches the interactor. The bus is passed
        // before locationMonitor, so the argument order differs from the order in which the
        // providers are read.
        return OfferInteractor(
            offerId,
            driverData,
            config,
            settingsDriver,
            apiProvider.centralLoginHelper,
            soundPlayer,
            bus,
            locationMonitor
        )
    }

    companion object {
        @JvmStatic
        fun create(
            module: OfferModule,
            offerIdProvider: Provider<Long>,
            driverDataProvider: Provider<DriverState>,
            configProvider: Provider<AppConfig>,
            settingsDriverProvider: Provider<DriverSettings>,
            apiProviderProvider: Provider<ApiProvider>,
            soundPlayerProvider: Provider<SoundPlayer>,
            locationMonitorProvider: Provider<LocationMonitor>,
            busProvider: Provider<HiveBus>
        ): OfferInteractorFactory =
            OfferInteractorFactory(
                module, offerIdProvider, driverDataProvider, configProvider, settingsDriverProvider,
                apiProviderProvider, soundPlayerProvider, locationMonitorProvider, busProvider
            )
    }

}
