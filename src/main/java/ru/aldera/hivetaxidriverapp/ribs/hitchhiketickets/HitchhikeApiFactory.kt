/*
 * Hand-written Dagger factory for the hitchhike API. Each get() fetches an ApiProvider and
 * AuthPreferences from its providers at that moment and passes them to the module's provideApi, so
 * nothing is cached between calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

class HitchhikeApiFactory(
    private val module: HitchhikeTicketsHolder,
    private val apiProviderSource: Provider<ApiProvider>,
    private val settingsStoreSource: Provider<AuthPreferences>
) : Factory<HitchhikeApi> {
    override fun get(): HitchhikeApi {
        val apiProvider = apiProviderSource.get()
        val settingsStore = settingsStoreSource.get()
        return module.provideApi(apiProvider, settingsStore)
    }
}
