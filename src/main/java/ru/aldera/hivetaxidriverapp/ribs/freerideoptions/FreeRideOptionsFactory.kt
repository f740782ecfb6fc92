/*
 * Supplies a FreeRideOptionsInteractor on demand. Each get() reads the current options list and
 * listener from their providers and passes both to the module's provide method.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import dagger.internal.Factory

import javax.inject.Provider

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption

class FreeRideOptionsFactory(
        private val module: FreeRideOptionsModule,
        private val optionsListProvider: Provider<List<WS_ClientTariffOption>>,
        private val listenerProvider: Provider<FreeRideOptionsInteractor.FreeRideOptionsListener>
) : Factory<FreeRideOptionsInteractor> {
    /**
     * Calling get() directly builds a new interactor every time, because the module method
     * constructs one on each call.
     */
    override fun get(): FreeRideOptionsInteractor =
        module.provideFreeRideOptionsInteractor(
                optionsListProvider.get(),
                listenerProvider.get()
        )
}
