/*
 * Supplies the tickets screen's Dagger bindings: the hitchhike API client and the interactor that
 * uses it.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import dagger.Module
import dagger.Provides

import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

@Module
class HitchhikeTicketsHolder {
    /**
     * Reads identity and secret from AuthPreferences each time it is called, so the client gets
     * whatever credentials are stored at that moment.
     */
    @Provides
    fun provideApi(
        apiProvider: ApiProvider, settingsStore: AuthPreferences
    ): HitchhikeApi {
        return apiProvider.getHitchhikeApi(
            settingsStore.identity, settingsStore.secret
        )
    }

    /**
     * Gives the interactor the API client from provideApi, along with the app config and location
     * monitor.
     */
    @Provides
    fun provideInteractor(
        hitchhikeApi: HitchhikeApi, config: AppConfig, locationMonitor: LocationMonitor
    ): HitchhikeTicketsInteractor = HitchhikeTicketsInteractor(hitchhikeApi, config, locationMonitor)
}
