/*
 * Creates a NavigatorsInteractor from driver settings and a selection callback, both taken from
 * providers. The module is only null-checked and plays no other part in construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor.NavigatorCallback

class NavigatorsFactory(
        private val module: NavigatorsModule,
        private val settingsDriverProvider: Provider<DriverSettings>,
        private val callbackProvider: Provider<NavigatorCallback>
) : Factory<NavigatorsInteractor> {

    /**
     * Each call reads both providers again and returns a new interactor instance.
     */
    override fun get(): NavigatorsInteractor {
        val settingsDriver = settingsDriverProvider.get()
        val callback = callbackProvider.get()
        Objects.requireNonNull(module)
        return NavigatorsInteractor(settingsDriver, callback)
    }
}
