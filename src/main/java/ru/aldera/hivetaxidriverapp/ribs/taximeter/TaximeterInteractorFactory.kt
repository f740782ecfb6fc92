package ru.aldera.hivetaxidriverapp.ribs.taximeter

import java.util.Objects
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Builds a fresh TaximeterInteractor on every get() call, using the providers given here.
 */
class TaximeterInteractorFactory(
	private val module: TaximeterModule,
	private val orderIdProvider: h.a.a<Long>,
	private val driverData: h.a.a<DriverState>,
	private val config: h.a.a<AppConfig>,
	private val settingsDriver: h.a.a<DriverSettings>,
	private val locationMonitor: h.a.a<LocationMonitor>,
	private val apiProvider: h.a.a<ApiProvider>,
	private val bus: h.a.a<HiveBus>
)	: f.a.b<TaximeterInteractor> {

	override fun get(): TaximeterInteractor {
		// Fails fast with a NullPointerException if the module is null, before any provider is
		// asked for a value.
		Objects.requireNonNull(module)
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

		/**
		 * JvmStatic lets Java callers use TaximeterInteractorFactory.create without going through
		 * Companion.
		 */
		@JvmStatic
		fun create(
			module: TaximeterModule,
			orderIdProvider: h.a.a<Long>,
			driverData: h.a.a<DriverState>,
			config: h.a.a<AppConfig>,
			settingsDriver: h.a.a<DriverSettings>,
			locationMonitor: h.a.a<LocationMonitor>,
			apiProvider: h.a.a<ApiProvider>,
			bus: h.a.a<HiveBus>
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
