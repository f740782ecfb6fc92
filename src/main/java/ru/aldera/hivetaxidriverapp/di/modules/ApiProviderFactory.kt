/*
 * Supplies an ApiProvider by taking a Context and the HiveBus from their providers and passing
 * them to NetworkModule. NetworkModule constructs an ApiProviderImpl inside its method, so each
 * get() call returns a new instance.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class ApiProviderFactory(private val module: NetworkModule,
                         private val contextProvider: Provider<Context>,
                         private val hiveBusProvider: Provider<HiveBus>) : Factory<ApiProvider> {

    override fun get(): ApiProvider {
        // Both providers are queried on every call, not once at construction.
        return module.provideApiProvider(contextProvider.get(), hiveBusProvider.get())
    }

}
