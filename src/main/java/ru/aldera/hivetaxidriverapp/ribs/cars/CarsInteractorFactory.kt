package ru.aldera.hivetaxidriverapp.ribs.cars

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState

/**
 * Builds the cars interactor through the module from the driver state.
 */
class CarsInteractorFactory(
    private val module: CarsModule,
    private val driverData: Provider<DriverState>
) : Factory<CarsInteractor> {

    override fun get(): CarsInteractor = module.interactor(driverData.get())
}
