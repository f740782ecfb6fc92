/*
 * Builds the tickets interactor for Dagger: each get() call takes one value from each provider and
 * passes the API, config and location monitor to the holder's provideInteractor, returning its
 * result unchanged.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import dagger.internal.Factory
import javax.inject.Provider

import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

class HitchhikeTicketsInteractorFactory(private val module: HitchhikeTicketsHolder,
                                        private val hitchhikeApiProvider: Provider<HitchhikeApi>,
                                        private val configProvider: Provider<AppConfig>,
                                        private val locationMonitorProvider: Provider<LocationMonitor>) : Factory<HitchhikeTicketsInteractor> {
    override fun get(): HitchhikeTicketsInteractor =
            module.provideInteractor(hitchhikeApiProvider.get(), configProvider.get(), locationMonitorProvider.get())
}
