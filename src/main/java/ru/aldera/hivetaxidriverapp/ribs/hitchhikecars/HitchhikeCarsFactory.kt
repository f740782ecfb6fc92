/*
 * Dagger factory that creates a new HitchhikeCarsInteractor on every get(). It reads the car list
 * and the callback from their providers at that moment, not when the factory itself is created.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor.HitchhikeCarsCallback

internal class HitchhikeCarsFactory(
    private val module: HitchhikeCarsModule,
    private val availableCarsProvider: Provider<List<CarInfo>>,
    private val callbackProvider: Provider<HitchhikeCarsCallback>,
) : Factory<HitchhikeCarsInteractor> {

    override fun get(): HitchhikeCarsInteractor = HitchhikeCarsInteractor(
        availableCars = availableCarsProvider.get(),
        onHitchhikeCarsCallback = callbackProvider.get(),
    )
}
