/*
 * Exposes the ApiProvider interface but builds the concrete ApiProviderImpl from a Context and the
 * HiveBus, creating a new one per call.
 */
package ru.aldera.hivetaxidriverapp.di.modules

import android.content.Context
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.ApiProviderImpl
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class NetworkModule {

    fun provideApiProvider(context: Context, hiveBus: HiveBus): ApiProvider = ApiProviderImpl(context, hiveBus)
}
