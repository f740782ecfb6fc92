package ru.aldera.hivetaxidriverapp.ribs.main

import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

/**
 * Фабрика, создающая [MainInteractor] из провайдеров зависимостей.
 */
class MainComponentFactory(
    private val component: MainPlaceholder,
    private val bus: h.a.a<HiveBus>,
    private val soundPlayer: h.a.a<SoundPlayer>,
    private val config: h.a.a<AppConfig>,
    private val locationMonitor: h.a.a<LocationMonitor>,
    private val driverState: h.a.a<DriverState>,
    private val authPreferences: h.a.a<AuthPreferences>,
    private val driverSettings: h.a.a<DriverSettings>,
) : f.a.b<Any> {

    /**
     * Static factory that mirrors the constructor, for use from Java.
     */
    companion object {
        @JvmStatic
        fun create(
            component: MainPlaceholder,
            bus: h.a.a<HiveBus>,
            soundPlayer: h.a.a<SoundPlayer>,
            config: h.a.a<AppConfig>,
            locationMonitor: h.a.a<LocationMonitor>,
            driverState: h.a.a<DriverState>,
            authPreferences: h.a.a<AuthPreferences>,
            driverSettings: h.a.a<DriverSettings>,
        ) = MainComponentFactory(
            component,
            bus,
            soundPlayer,
            config,
            locationMonitor,
            driverState,
            authPreferences,
            driverSettings,
        )
    }

    /**
     * Each call builds a new MainInteractor, resolving every provider at call time, not when the
     * factory is made.
     */
    override fun get() = MainInteractor(
        bus.get(),
        soundPlayer.get(),
        config.get(),
        locationMonitor.get(),
        driverState.get(),
        authPreferences.get(),
        driverSettings.get(),
    )

}
