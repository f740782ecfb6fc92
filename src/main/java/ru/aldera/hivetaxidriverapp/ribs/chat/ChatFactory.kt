/*
 * Supplies ChatInteractor instances as a Dagger Factory. Each get call draws one value from each
 * of five providers (user id, url, driver state, chat connector and bus) and passes them to the
 * ChatInteractor constructor in that order. The ChatModule instance is stored alongside the
 * providers. The companion's create takes the same arguments in the same order as the constructor
 * and returns a new factory built from them.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/** @see ChatInteractor */
class ChatFactory(
        private val module: ChatModule,

        private val userIdProvider: Provider<Long>,

        private val urlProvider: Provider<String>,

        private val driverDataProvider: Provider<DriverState>,

        private val connectorProvider: Provider<WsChatConnector>,

        private val busProvider: Provider<HiveBus>
) : Factory<ChatInteractor> {

    /**
     * Each call constructs a new ChatInteractor and reads every provider again, so the interactor
     * gets whatever the providers yield at that moment.
     */
    override fun get(): ChatInteractor {
        return ChatInteractor(
                userIdProvider.get(),
                urlProvider.get(),
                driverDataProvider.get(),
                connectorProvider.get(),
                busProvider.get()
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers write ChatFactory.create(...) without going through the
         * Companion object.
         */
        @JvmStatic
        fun create(
                module: ChatModule,
                userIdProvider: Provider<Long>,
                urlProvider: Provider<String>,
                driverDataProvider: Provider<DriverState>,
                connectorProvider: Provider<WsChatConnector>,
                busProvider: Provider<HiveBus>
        ) = ChatFactory(
                module,
                userIdProvider,
                urlProvider,
                driverDataProvider,
                connectorProvider,
                busProvider
        )
    }
}
