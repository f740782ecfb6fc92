/*
 * Implements Dagger's Factory contract for MainInteractor by holding one Provider per dependency.
 * On each get() it asks every provider for a value and passes the values to the MainInteractor
 * constructor in a fixed order. The static create takes the same arguments as the constructor, so
 * callers can obtain the factory through a static method.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import dagger.internal.Factory
import javax.inject.Provider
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
    private val bus: Provider<HiveBus>,
    private val soundPlayer: Provider<SoundPlayer>,
    private val config: Provider<AppConfig>,
    private val locationMonitor: Provider<LocationMonitor>,
    private val driverState: Provider<DriverState>,
    private val authPreferences: Provider<AuthPreferences>,
    private val driverSettings: Provider<DriverSettings>,
) : Factory<MainInteractor> {

    companion object {
        @JvmStatic
        fun create(
            component: MainPlaceholder,
            bus: Provider<HiveBus>,
            soundPlayer: Provider<SoundPlayer>,
            config: Provider<AppConfig>,
            locationMonitor: Provider<LocationMonitor>,
            driverState: Provider<DriverState>,
            authPreferences: Provider<AuthPreferences>,
            driverSettings: Provider<DriverSettings>,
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
     * Each call builds a new MainInteractor, and whether its dependencies are shared depends on
     * how each Provider supplies them.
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
