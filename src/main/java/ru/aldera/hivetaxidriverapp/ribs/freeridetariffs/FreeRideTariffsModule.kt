/*
 * Provides FreeRideTariffsInteractor to the dependency graph by constructing it from the injected
 * tariff list and listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import dagger.Module
import dagger.Provides

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff

@Module
class FreeRideTariffsModule {

    /**
     * Each call constructs a new interactor. Whether one is reused within a component depends on
     * the FreeRideTariffsScope annotation.
     */
    @FreeRideTariffsScope
    @Provides
    fun provideFreeRideTariffsInteractor(
            tariffsList: List<WS_ClientTariff>,
            onFreeRideTariffsListener: FreeRideTariffsInteractor.FreeRideTariffsListener
    ): FreeRideTariffsInteractor {
        return FreeRideTariffsInteractor(tariffsList, onFreeRideTariffsListener)
    }
}
