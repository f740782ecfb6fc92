/*
 * Dagger factory that builds a fresh TransferMoneyInteractor on each get call, pulling the bus and
 * driver state from their providers.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class TransferInteractorFactory(
    private val dependencies: TransferDependencies,
    private val busProvider: Provider<HiveBus>,
    private val driverDataProvider: Provider<DriverState>
) : Factory<TransferMoneyInteractor> {

    override fun get(): TransferMoneyInteractor {
        val bus = busProvider.get()
        val driverData = driverDataProvider.get()
        // The dependencies object is not passed on, only checked, so a null instance fails here
        // with a NullPointerException.
        Objects.requireNonNull(dependencies)
        return TransferMoneyInteractor(driverData, bus)
    }
}
