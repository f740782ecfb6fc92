/*
 * Builds a SettingsPresenter by taking one value from each of six providers and passing them to
 * the presenter's constructor in a fixed order. create only wraps its arguments in a new factory,
 * and get does the actual work. Because get asks the providers again on every call, whether
 * callers share one presenter depends on how those providers are scoped.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor

class SettingsPresenter_Factory(
    private val module: SettingsModule,
    private val settingsDriverProvider: Provider<DriverSettings>,
    private val settingsStoreProvider: Provider<AuthPreferences>,
    private val driverDataProvider: Provider<DriverState>,
    private val configProvider: Provider<AppConfig>,
    private val dbHelperProvider: Provider<GpsDbHelper>,
    private val locationMonitorProvider: Provider<LocationMonitor>
): Factory<SettingsPresenter> {
    override fun get(): SettingsPresenter {
        // Arguments are positional and follow the constructor order: driver settings, auth
        // preferences, driver state, config, GPS database helper, then location monitor.
        return SettingsPresenter(
            settingsDriverProvider.get(),
            settingsStoreProvider.get(),
            driverDataProvider.get(),
            configProvider.get(),
            dbHelperProvider.get(),
            locationMonitorProvider.get()
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach create as a static method on the factory class.
         */
        @JvmStatic
        fun create(
            module: SettingsModule,
            settingsDriverProvider: Provider<DriverSettings>,
            settingsStoreProvider: Provider<AuthPreferences>,
            driverDataProvider: Provider<DriverState>,
            configProvider: Provider<AppConfig>,
            dbHelperProvider: Provider<GpsDbHelper>,
            locationMonitorProvider: Provider<LocationMonitor>
        ): SettingsPresenter_Factory {
            return SettingsPresenter_Factory(
                module,
                settingsDriverProvider,
                settingsStoreProvider,
                driverDataProvider,
                configProvider,
                dbHelperProvider,
                locationMonitorProvider
            )
        }
    }
}
