/*
 * Provides FreeRideOptionsInteractor to the dependency graph by constructing it from the injected
 * options list and listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import dagger.Module
import dagger.Provides

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption

@Module
class FreeRideOptionsModule {

    /**
     * Each call constructs a new interactor. Whether one is reused within a component depends on
     * the FreeRideOptionsScope annotation.
     */
    @FreeRideOptionsScope
    @Provides
    fun provideFreeRideOptionsInteractor(
            optionsList: List<WS_ClientTariffOption>,
            onFreeRideOptionsListener: FreeRideOptionsInteractor.FreeRideOptionsListener
    ): FreeRideOptionsInteractor = FreeRideOptionsInteractor(optionsList, onFreeRideOptionsListener)
}
