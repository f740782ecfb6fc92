/*
 * Creates a new CovidInteractor on each get, taking the DriverState from its provider at that
 * moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState

class CovidInteractorFactory(
    private val module: CovidModule,
    private val driverData: Provider<DriverState>,
) : Factory<CovidInteractor> {
    override fun get(): CovidInteractor {
        return CovidInteractor(driverData.get())
    }
}
