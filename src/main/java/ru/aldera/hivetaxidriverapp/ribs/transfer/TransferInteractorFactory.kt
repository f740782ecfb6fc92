package ru.aldera.hivetaxidriverapp.ribs.transfer

import java.util.Objects
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class TransferInteractorFactory(
    private val dependencies: TransferDependencies,
    private val busProvider: h.a.a<HiveBus>,
    private val driverDataProvider: h.a.a<DriverState>
) : f.a.b<Any> {

    /**
     * A new interactor is created on each call, using the current bus and driver data from the
     * providers.
     */
    override fun get(): Any {
        val bus = busProvider.get()
        val driverData = driverDataProvider.get()
        // Throws if no dependencies object was supplied, even though the interactor does not use
        // it.
        Objects.requireNonNull(dependencies)
        return TransferMoneyInteractor(driverData, bus)
    }
}
