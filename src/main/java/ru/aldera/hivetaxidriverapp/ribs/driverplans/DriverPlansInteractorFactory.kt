/*
 * Each get() builds a DriverPlansInteractor. It reads the driver state first and the event bus
 * second, then checks that the module is non-null.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class DriverPlansInteractorFactory(
    private val module: DriverPlansModule,
    private val driverStateProvider: Provider<DriverState>,
    private val busProvider: Provider<HiveBus>
): Factory<DriverPlansInteractor> {

    override fun get(): DriverPlansInteractor {
        val driverData = driverStateProvider.get()
        val bus = busProvider.get()
        Objects.requireNonNull(module)
        return DriverPlansInteractor(driverData, bus)
    }
}
