/*
 * Dagger module with one binding that assembles the interactor from the two builder-bound values
 * and three injected services.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import dagger.Module
import dagger.Provides
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

@Module
class HitchhikeCreateTicketModule {

    @Provides
    fun provideInteractor(
        parentListener: HitchhikeCreateTicketInteractor.TicketParams?,
        createTicketListener: HitchhikeCreateTicketInteractor.TicketCreatedListener?,
        hitchhikeApi: HitchhikeApi,
        config: AppConfig,
        locationMonitor: LocationMonitor,
    ): HitchhikeCreateTicketInteractor {
        // The two nullable values pass through unchanged under new names: parentListener becomes
        // initialData and createTicketListener becomes listener. A new interactor is built on
        // every call, and no scope annotation is present.
        return HitchhikeCreateTicketInteractor(
            initialData = parentListener,
            listener = createTicketListener,
            hitchhikeApi = hitchhikeApi,
            config = config,
            locationMonitor = locationMonitor
        )
    }

}
