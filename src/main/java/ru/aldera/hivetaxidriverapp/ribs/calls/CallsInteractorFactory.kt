/*
 * Creates a calls interactor by pulling driver state, app config and the bus from their providers
 * on each get(), so every call returns a new interactor wired to whatever those providers supply.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class CallsInteractorFactory(
    private val interactorComponent: CallsModule,
    private val driverDataProvider: Provider<DriverState>,
    private val configProvider: Provider<AppConfig>,
    private val busProvider: Provider<HiveBus>
) : Factory<CallsInteractor> {

    override fun get(): CallsInteractor {
        val driverData = driverDataProvider.get()
        val config = configProvider.get()
        val bus = busProvider.get()
        return CallsInteractor(bus, driverData, config)
    }
}
