/*
 * Dagger factory that builds a new OptionsInteractor with a bus taken from the provider on each
 * get call.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OptionsInteractorFactory(
    private val module: OptionsModule,
    private val busProvider: Provider<HiveBus>
) : Factory<OptionsInteractor> {
    override fun get(): OptionsInteractor = OptionsInteractor(busProvider.get())
}
