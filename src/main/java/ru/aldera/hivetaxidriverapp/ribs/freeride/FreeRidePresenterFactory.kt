/*
 * Dagger factory that builds a new FreeRideInteractor on each get() from the bus and sound-player
 * providers. The module is only checked to be non-null, and nothing is taken from it.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class FreeRidePresenterFactory(private val module: FreeRideModule,
                               private val busProvider: Provider<HiveBus>,
                               private val soundPlayerProvider: Provider<SoundPlayer>) : Factory<FreeRideInteractor> {

    override fun get(): FreeRideInteractor {
        val bus = busProvider.get()
        val soundPlayer = soundPlayerProvider.get()
        Objects.requireNonNull(module)
        return FreeRideInteractor(bus, soundPlayer)
    }

}
