/*
 * Builds a StandsInteractor for Dagger on each get call, taking the driver state and event bus
 * from their providers at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class StandsInteractorFactory(
    private val module: StandsModule,
    private val driverDataProvider: Provider<DriverState>,
    private val busProvider: Provider<HiveBus>
) : Factory<StandsInteractor> {
    override fun get(): StandsInteractor {
        val driverState: DriverState = driverDataProvider.get()
        val hiveBus: HiveBus = busProvider.get()
        return StandsInteractor(driverState, hiveBus)
    }
}
