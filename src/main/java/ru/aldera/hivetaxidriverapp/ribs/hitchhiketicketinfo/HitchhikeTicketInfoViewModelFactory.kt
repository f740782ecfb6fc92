package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import f.a.b
import h.a.a
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

/**
 * Фабрика для [интерактора][HitchhikeTicketInfoInteractor]
 */
class HitchhikeTicketInfoViewModelFactory(
        private val module: HitchhikeTicketInfoModule,
        private val status: a<Byte>,
        private val ticketId: a<Long>,
        private val historyId: a<Long>,
        private val args: a<HitchhikeTicketInfoInteractor.TicketInfoListener>,
        private val hitchhikeApi: a<HitchhikeApi>,
        private val config: a<AppConfig>
) : b {

    /**
     * Used with create to build the factory; each argument is a provider that is read only when
     * get is called.
     */
    companion object {
        @JvmStatic
        fun create(
                module: HitchhikeTicketInfoModule,
                status: a<Byte>,
                ticketId: a<Long>,
                historyId: a<Long>,
                args: a<HitchhikeTicketInfoInteractor.TicketInfoListener>,
                hitchhikeApi: a<HitchhikeApi>,
                config: a<AppConfig>
        ) = HitchhikeTicketInfoViewModelFactory(module, status, ticketId, historyId, args, hitchhikeApi, config)
    }

    /**
     * Builds a new interactor from fresh provider values on every call; the constructor order is
     * status, ticketId, historyId, args, hitchhikeApi, config, and mixing up the two Long
     * providers would swap the ids.
     */
    override fun get(): Any =
            HitchhikeTicketInfoInteractor(status.get(), ticketId.get(), historyId.get(), args.get(), hitchhikeApi.get(), config.get())
}
