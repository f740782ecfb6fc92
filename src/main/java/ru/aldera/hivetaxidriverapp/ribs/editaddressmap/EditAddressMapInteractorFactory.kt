/*
 * Dagger factory that builds EditAddressMapInteractor from a set of providers. The constructor and
 * the static create method take the same arguments in the same order; create only forwards them.
 * Each get reads every provider again, so each call gives a new interactor with whatever values
 * the providers hand out at that moment.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class EditAddressMapInteractorFactory(private val editAddressMapModule: EditAddressMapModule,
                                      private val addressIdProvider: Provider<Long>,
                                      private val addressesProvider: Provider<ArrayList<WS_Address>>,
                                      private val callbackProvider: Provider<EditAddressMapInteractor.EditAddressMapCallback>,
                                      private val busProvider: Provider<HiveBus>,
                                      private val locationMonitorProvider: Provider<LocationMonitor>,
                                      private val settingsDriverProvider: Provider<DriverSettings>,
                                      private val apiProviderProvider: Provider<ApiProvider>)
    : Factory<EditAddressMapInteractor> {

    override fun get(): EditAddressMapInteractor {
        // From ApiProvider only its centralLoginHelper reaches the interactor; the id, addresses,
        // callback, bus, location monitor and settings are passed through as they come from the
        // providers.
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
         * JvmStatic lets Java code call create on the class itself, without going through
         * Companion.
         */
        @JvmStatic
        fun create(editAddressMapModule: EditAddressMapModule,
                   addressIdProvider: Provider<Long>,
                   addressesProvider: Provider<ArrayList<WS_Address>>,
                   callbackProvider: Provider<EditAddressMapInteractor.EditAddressMapCallback>,
                   busProvider: Provider<HiveBus>,
                   locationMonitorProvider: Provider<LocationMonitor>,
                   settingsDriverProvider: Provider<DriverSettings>,
                   apiProviderProvider: Provider<ApiProvider>): EditAddressMapInteractorFactory {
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
