/*
 * Dagger Factory for the ticket-info interactor. It keeps one Provider per constructor argument,
 * and get() resolves all six and builds a new HitchhikeTicketInfoInteractor on each call.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

/**
 * Фабрика для [интерактора][HitchhikeTicketInfoInteractor]
 */
class HitchhikeTicketInfoViewModelFactory(
        private val module: HitchhikeTicketInfoModule,
        private val status: Provider<Byte>,
        private val ticketId: Provider<Long>,
        private val historyId: Provider<Long?>,
        private val args: Provider<HitchhikeTicketInfoInteractor.TicketInfoListener?>,
        private val hitchhikeApi: Provider<HitchhikeApi>,
        private val config: Provider<AppConfig>
) : Factory<HitchhikeTicketInfoInteractor> {

    companion object {
        @JvmStatic
        fun create(
                module: HitchhikeTicketInfoModule,
                status: Provider<Byte>,
                ticketId: Provider<Long>,
                historyId: Provider<Long?>,
                args: Provider<HitchhikeTicketInfoInteractor.TicketInfoListener?>,
                hitchhikeApi: Provider<HitchhikeApi>,
                config: Provider<AppConfig>
        ) = HitchhikeTicketInfoViewModelFactory(module, status, ticketId, historyId, args, hitchhikeApi, config)
    }

    /**
     * The providers are passed by position, so their order here must match the interactor's
     * constructor: status, ticketId, historyId, args, API, config.
     */
    override fun get(): HitchhikeTicketInfoInteractor =
            HitchhikeTicketInfoInteractor(status.get(), ticketId.get(), historyId.get(), args.get(), hitchhikeApi.get(), config.get())
}
