package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import h.a.a
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Each get() call makes a new EditAddressMapInteractor; no instance is cached. The module is
 * stored but never used in building it.
 */
class EditAddressMapInteractorFactory(private val editAddressMapModule: EditAddressMapModule,
                                      private val addressIdProvider: a<Long>,
                                      private val addressesProvider: a<ArrayList<WS_Address>>,
                                      private val callbackProvider: a<EditAddressMapInteractor.EditAddressMapCallback>,
                                      private val busProvider: a<HiveBus>,
                                      private val locationMonitorProvider: a<LocationMonitor>,
                                      private val settingsDriverProvider: a<DriverSettings>,
                                      private val apiProviderProvider: a<ApiProvider>)
    : f.a.b<EditAddressMapInteractor> {

    override fun get(): EditAddressMapInteractor {
        // Every provider is queried on each call, so the interactor gets whatever instances those
        // providers return at that time. From ApiProvider only centralLoginHelper is passed; the
        // provider itself is not kept.
        return EditAddressMapInteractor(addressIdProvider.get() ,
                addressesProvider.get() ,
                callbackProvider.get() ,
                busProvider.get() ,
                locationMonitorProvider.get() ,
                settingsDriverProvider.get() ,
                apiProviderProvider.get().centralLoginHelper)
    }

    companion object {

        /**
         * Static entry point that wraps the given providers without calling any of them; nothing
         * is resolved until get().
         */
        @JvmStatic
        fun create(editAddressMapModule: EditAddressMapModule,
                   addressIdProvider: a<Long>,
                   addressesProvider: a<ArrayList<WS_Address>>,
                   callbackProvider: a<EditAddressMapInteractor.EditAddressMapCallback>,
                   busProvider: a<HiveBus>,
                   locationMonitorProvider: a<LocationMonitor>,
                   settingsDriverProvider: a<DriverSettings>,
                   apiProviderProvider: a<ApiProvider>): EditAddressMapInteractorFactory {
            return EditAddressMapInteractorFactory(editAddressMapModule,
                    addressIdProvider,
                    addressesProvider,
                    callbackProvider,
                    busProvider,
                    locationMonitorProvider,
                    settingsDriverProvider,
                    apiProviderProvider)
        }
    }

}
