package ru.aldera.hivetaxidriverapp.ribs.home

import f.a.b
import h.a.a
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Each dependency is held as a provider and resolved only when get() runs, so every call builds a
 * fresh HomeInteractor from the current provided values.
 */
class HomeInteractorFactory(
    private val module: HomeModule,
    private val driverData: a<DriverState>,
    private val settingsDriver: a<DriverSettings>,
    private val config: a<AppConfig>,
    private val locationMonitor: a<LocationMonitor>,
    private val hiveBus: a<HiveBus>
) : b {

    /**
     * Returns a new instance per call; the module argument is not used here.
     */
    override fun get(): Any? {
        return HomeInteractor(
                driverData.get(),
                settingsDriver.get(),
                config.get(),
                locationMonitor.get(),
                hiveBus.get()
        )
    }

}
