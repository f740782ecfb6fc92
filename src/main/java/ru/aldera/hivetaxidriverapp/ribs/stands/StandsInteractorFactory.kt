package ru.aldera.hivetaxidriverapp.ribs.stands

import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Creates a fresh StandsInteractor on each get(), pulling current driver state and bus from their
 * providers.
 */
class StandsInteractorFactory(
    private val module: StandsModule,
    private val driverDataProvider: h.a.a<DriverState>,
    private val busProvider: h.a.a<HiveBus>
) : f.a.b<StandsInteractor> {
    override fun get(): StandsInteractor {
        val driverState: DriverState = driverDataProvider.get()
        val hiveBus: HiveBus = busProvider.get()
        return StandsInteractor(driverState, hiveBus)
    }
}
