package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import h.a.a
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Each dependency is read through get() at construction time, so every get() call builds a new
 * interactor from the current values.
 */
class EditAddressListInteractorFactory(private val module: EditAddressListModule,
                                       private val editable: a<Boolean>,
                                       private val addressId: a<Long>,
                                       private val addresses: a<ArrayList<WS_Address>>,
                                       private val callback: a<EditAddressListInteractor.EditAddressListCallback>,
                                       private val locationMonitor: a<LocationMonitor>,
                                       private val bus: a<HiveBus>) : f.a.b<EditAddressListInteractor> {

    override fun get(): EditAddressListInteractor {
        return EditAddressListInteractor(editable.get(), addressId.get(), addresses.get(), callback.get(), locationMonitor.get(), bus.get()
        )
    }

    companion object {

        /**
         * Static entry point equivalent to calling the constructor with the same arguments.
         */
        fun create(module: EditAddressListModule, editable: a<Boolean>, addressId: a<Long>, addresses: a<ArrayList<WS_Address>>, callback: a<EditAddressListInteractor.EditAddressListCallback>, locationMonitor: a<LocationMonitor>, bus: a<HiveBus>): EditAddressListInteractorFactory {
            return EditAddressListInteractorFactory(module, editable, addressId, addresses, callback, locationMonitor, bus)
        }
    }
}
