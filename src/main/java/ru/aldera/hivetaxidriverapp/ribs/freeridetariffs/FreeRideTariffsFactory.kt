/*
 * Supplies a FreeRideTariffsInteractor on demand. It pulls the tariff list and listener from their
 * providers on each get() and delegates construction to the module.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import dagger.internal.Factory

import javax.inject.Provider

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff

class FreeRideTariffsFactory(
        private val module: FreeRideTariffsModule,
        private val tariffsProvider: Provider<List<WS_ClientTariff>>,
        private val listenerProvider: Provider<FreeRideTariffsInteractor.FreeRideTariffsListener>
) : Factory<FreeRideTariffsInteractor> {

    /**
     * Each call builds a new interactor, because the module method constructs one every time.
     */
    override fun get(): FreeRideTariffsInteractor =
            module.provideFreeRideTariffsInteractor(tariffsProvider.get(), listenerProvider.get())
}
