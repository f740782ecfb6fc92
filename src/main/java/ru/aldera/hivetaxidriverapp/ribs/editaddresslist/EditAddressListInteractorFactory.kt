/*
 * Builds the address-list interactor on demand for Dagger, reading each constructor argument from
 * its provider at the moment get() is called.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class EditAddressListInteractorFactory(private val module: EditAddressListModule,
                                       private val editable: Provider<Boolean>,
                                       private val addressId: Provider<Long>,
                                       private val addresses: Provider<ArrayList<WS_Address>>,
                                       private val callback: Provider<EditAddressListInteractor.EditAddressListCallback>,
                                       private val locationMonitor: Provider<LocationMonitor>,
                                       private val bus: Provider<HiveBus>) : Factory<EditAddressListInteractor> {

    /**
     * Each call creates a new interactor, taking the providers' current values for editable, id,
     * list, callback, location monitor and bus afresh every time.
     */
    override fun get(): EditAddressListInteractor {
        return EditAddressListInteractor(editable.get(), addressId.get(), addresses.get(), callback.get(), locationMonitor.get(), bus.get()
        )
    }

    companion object {

        @JvmStatic
        fun create(module: EditAddressListModule, editable: Provider<Boolean>, addressId: Provider<Long>, addresses: Provider<ArrayList<WS_Address>>, callback: Provider<EditAddressListInteractor.EditAddressListCallback>, locationMonitor: Provider<LocationMonitor>, bus: Provider<HiveBus>): EditAddressListInteractorFactory {
            return EditAddressListInteractorFactory(module, editable, addressId, addresses, callback, locationMonitor, bus)
        }
    }
}
