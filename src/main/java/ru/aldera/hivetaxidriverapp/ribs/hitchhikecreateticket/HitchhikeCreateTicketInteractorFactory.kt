/*
 * Builds HitchhikeCreateTicketInteractor instances for Dagger. It stores the module and one
 * Provider per dependency, and each get() pulls a value from every provider and hands them to the
 * module's provideInteractor. create() is the static entry point and simply forwards to the
 * constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi

class HitchhikeCreateTicketInteractorFactory : Factory<HitchhikeCreateTicketInteractor> {

    /**
     * Holds the module instance itself, not a Provider; the module's provideInteractor does the
     * actual construction.
     */
    private val moduleProvider: HitchhikeCreateTicketModule
    private val parentListenerProvider: Provider<HitchhikeCreateTicketInteractor.TicketParams>
    private val createTicketListenerProvider: Provider<HitchhikeCreateTicketInteractor.TicketCreatedListener>
    private val hitchhikeApiProvider: Provider<HitchhikeApi>
    private val configProvider: Provider<AppConfig>
    private val locationMonitorProvider: Provider<LocationMonitor>

    constructor(
            module: HitchhikeCreateTicketModule,
            parentListenerProvider: Provider<HitchhikeCreateTicketInteractor.TicketParams>,
            createTicketListenerProvider: Provider<HitchhikeCreateTicketInteractor.TicketCreatedListener>,
            hitchhikeApiProvider: Provider<HitchhikeApi>,
            configProvider: Provider<AppConfig>,
            locationMonitorProvider: Provider<LocationMonitor>) {
        this.moduleProvider = module
        this.parentListenerProvider = parentListenerProvider
        this.createTicketListenerProvider = createTicketListenerProvider
        this.hitchhikeApiProvider = hitchhikeApiProvider
        this.configProvider = configProvider
        this.locationMonitorProvider = locationMonitorProvider
    }

    /**
     * Nothing is cached. Every call asks all five providers again and passes their values, in
     * provideInteractor's parameter order, to the module, which constructs a new interactor each
     * time. Keep this argument order aligned with provideInteractor whenever either signature
     * changes.
     */
    override fun get(): HitchhikeCreateTicketInteractor {
        return moduleProvider.provideInteractor(
                parentListenerProvider.get(),
                createTicketListenerProvider.get(),
                hitchhikeApiProvider.get(),
                configProvider.get(),
                locationMonitorProvider.get()
        )
    }

    companion object {
        @JvmStatic
        fun create(
                module: HitchhikeCreateTicketModule,
                parentListenerProvider: Provider<HitchhikeCreateTicketInteractor.TicketParams>,
                createTicketListenerProvider: Provider<HitchhikeCreateTicketInteractor.TicketCreatedListener>,
                hitchhikeApiProvider: Provider<HitchhikeApi>,
                configProvider: Provider<AppConfig>,
                locationMonitorProvider: Provider<LocationMonitor>): HitchhikeCreateTicketInteractorFactory {
            return HitchhikeCreateTicketInteractorFactory(
                    module,
                    parentListenerProvider,
                    createTicketListenerProvider,
                    hitchhikeApiProvider,
                    configProvider,
                    locationMonitorProvider)
        }
    }
}
