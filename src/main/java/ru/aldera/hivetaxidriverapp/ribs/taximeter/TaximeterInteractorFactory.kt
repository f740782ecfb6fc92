/*
 * Dagger-style factory that creates a TaximeterInteractor from injected providers. Nothing is
 * resolved at construction; every get call pulls a value from each provider and builds a new
 * interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class TaximeterInteractorFactory(
	private val module: TaximeterModule,
	private val orderIdProvider: Provider<Long>,
	private val driverData: Provider<DriverState>,
	private val config: Provider<AppConfig>,
	private val settingsDriver: Provider<DriverSettings>,
	private val locationMonitor: Provider<LocationMonitor>,
	private val apiProvider: Provider<ApiProvider>,
	private val bus: Provider<HiveBus>
)	: Factory<TaximeterInteractor> {

	override fun get(): TaximeterInteractor {
		// Only checks the module reference; the module supplies nothing to the interactor.
		Objects.requireNonNull(module)
		// Argument order must match TaximeterInteractor's constructor; from ApiProvider only its
		// centralLoginHelper is passed on.
		return TaximeterInteractor(
			orderIdProvider.get(),
			driverData.get(),
			config.get(),
			settingsDriver.get(),
			locationMonitor.get(),
			apiProvider.get().centralLoginHelper,
			bus.get()
		)
	}

	companion object {

		@JvmStatic
		fun create(
			module: TaximeterModule,
			orderIdProvider: Provider<Long>,
			driverData: Provider<DriverState>,
			config: Provider<AppConfig>,
			settingsDriver: Provider<DriverSettings>,
			locationMonitor: Provider<LocationMonitor>,
			apiProvider: Provider<ApiProvider>,
			bus: Provider<HiveBus>
		)
		: TaximeterInteractorFactory = TaximeterInteractorFactory(
			module,
			orderIdProvider,
			driverData,
			config,
			settingsDriver,
			locationMonitor,
			apiProvider,
			bus
		)
	}


}
