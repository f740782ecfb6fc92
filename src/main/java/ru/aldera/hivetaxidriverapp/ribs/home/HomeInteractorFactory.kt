/*
 * Creates HomeInteractor instances for Dagger, pulling each dependency from its Provider at the
 * moment an interactor is built.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class HomeInteractorFactory(
    private val module: HomeModule,
    private val driverData: Provider<DriverState>,
    private val settingsDriver: Provider<DriverSettings>,
    private val config: Provider<AppConfig>,
    private val locationMonitor: Provider<LocationMonitor>,
    private val hiveBus: Provider<HiveBus>
) : Factory<HomeInteractor> {

    /**
     * Each call builds a new HomeInteractor and asks every Provider for its value again, so
     * whether instances are shared depends on how those Providers are scoped. Arguments follow the
     * interactor constructor's order.
     */
    override fun get(): HomeInteractor {
        return HomeInteractor(
                driverData.get(),
                settingsDriver.get(),
                config.get(),
                locationMonitor.get(),
                hiveBus.get()
        )
    }

}
