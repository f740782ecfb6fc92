/*
 * Dagger module that provides CarsInteractor built from the injected DriverState.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import dagger.Module
import dagger.Provides
import ru.aldera.hivetaxidriverapp.data.DriverState

@Module
class CarsModule {
    @Provides
    fun interactor(
        driverData: DriverState
    ): CarsInteractor =
        CarsInteractor(driverData)
}
