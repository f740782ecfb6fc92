/*
 * Dagger factory that builds a new HitchhikeHistoryInteractor on every get() call, taking the API
 * and config from their providers at call time.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

class HitchhikeHistoryInteractorFactory(
        private val module: HitchhikeHistoryModule,
        private val hitchhikeApiProvider: Provider<HitchhikeApi>,
        private val configProvider: Provider<AppConfig>
) : Factory<HitchhikeHistoryInteractor> {

  override fun get(): HitchhikeHistoryInteractor {
      val hitchhikeApi = hitchhikeApiProvider.get()
      val config = configProvider.get()
      // The module is only null-checked here and contributes nothing to the interactor.
      Objects.requireNonNull(module)
      return HitchhikeHistoryInteractor(hitchhikeApi, config)
  }
}
