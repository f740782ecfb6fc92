/*
 * Builds HitchhikeAddressesInteractor instances from injected providers, in the factory shape
 * Dagger uses. create only wraps the five arguments in a new factory, and no values are cached
 * between calls. Each get asks the API, callback, type and location providers once and passes
 * their values straight into the interactor constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi
import ru.aldera.hivetaxidriverapp.location.model.LocationFix

class HitchhikeAddressesFactory(
    private val module: HitchhikeAddressesModule,
    private val hitchhikeApiProvider: Provider<HitchhikeApi>,
    private val onAddressCallbackProvider: Provider<HitchhikeAddressesInteractor.OnAddressCallback>,
    private val typeProvider: Provider<Byte>,
    private val locationPointProvider: Provider<LocationFix>,
): Factory<HitchhikeAddressesInteractor> {

    companion object {
        /**
         * JvmStatic lets Java callers use create as a plain static method on the class.
         */
        @JvmStatic
        fun create(
            module: HitchhikeAddressesModule,
            hitchhikeApiProvider: Provider<HitchhikeApi>,
            onAddressCallbackProvider: Provider<HitchhikeAddressesInteractor.OnAddressCallback>,
            typeProvider: Provider<Byte>,
            locationPointProvider: Provider<LocationFix>): HitchhikeAddressesFactory {
            return HitchhikeAddressesFactory(
                module,
                hitchhikeApiProvider,
                onAddressCallbackProvider,
                typeProvider,
                locationPointProvider
            )
        }
    }

    /**
     * Each call constructs a new interactor, so two calls never share address lists or search
     * jobs.
     */
    override fun get(): HitchhikeAddressesInteractor {
        val hitchhikeApi = hitchhikeApiProvider.get()
        val onAddressCallback = onAddressCallbackProvider.get()
        val type = typeProvider.get()
        val locationPoint = locationPointProvider.get()
        // The module contributes nothing to the interactor; a null module throws
        // NullPointerException here, before construction.
        Objects.requireNonNull(module)
        return HitchhikeAddressesInteractor(
            hitchhikeApi,
            onAddressCallback,
            type,
            locationPoint,
        )
    }
}
