/*
 * Holds the editable list of route addresses and publishes each change through a conflated
 * broadcast channel that the view collects as a flow. On attach, an empty list triggers a
 * nearest-address socket request. Its reply arrives on the event bus and seeds one address,
 * falling back to MapPointSelector for the current location. New addresses come back from the
 * map-editing child through onAddressSelected, while removal and saving come from the view. Each
 * change mutates the current list in place and resends it from a coroutine in the interactor's
 * scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import android.widget.Toast
import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.MapPointSelector
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor

class EditAddressListInteractor(private val editable: Boolean,
                                private val addressId: Long,
                                addressesList: ArrayList<WS_Address>,
                                private val callback: EditAddressListCallback,
                                private val locationMonitor: LocationMonitor,
                                private val bus: HiveBus) :
        Interactor(), EditAddressListPresenter, EditAddressMapInteractor.EditAddressMapCallback {

    /**
     * Read on use, so router must be set before any method that navigates runs.
     */
    private val editAddressListRouter: EditAddressListRouter get() = getRouter()

    /**
     * Current list of route addresses.
     */
    private val addressesChannel = ConflatedBroadcastChannel(ArrayList(addressesList))

    //Provides flow to subscribers
    override val addressesFlow: Flow<List<WS_Address>> = addressesChannel.asFlow()

    override fun onAttach() {
        // Registered before the request below so that the BusAddressFindNearest reply can reach
        // onBusAddressFindNearest.
        bus.register(this)

        if (addressesChannel.value.isEmpty()) {
            val currPoint = locationMonitor.getLatLng()
            // With no known location nothing is requested, and the list stays empty until the user
            // adds an address.
            if (currPoint != null) WSAddressFindNearest.request(currPoint.latitude, currPoint.longitude)
        }
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    override val addresses: MutableList<WS_Address>
        get() = addressesChannel.value

    override fun showEmptyState() {
        editAddressListRouter.openEditAddressMap(addressId, addressesChannel.value, this)
    }

    override fun showProgress() {
        // Reports cancellation to the parent; the router's canDetach also goes through here.
        callback.onEditCancelled()
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        val addressesList = addressesChannel.value
        if (addressesList.isEmpty()) {
            val l = event.result
            // Uses the first result when present; an empty or null result, or a null first entry,
            // falls back to MapPointSelector resolving the current location.
            if (l != null && !l.isEmpty() && l[0] != null) {
                val address = l[0]!!
                if (addressesList.size == 0 && address != null) {
                    addressesList.add(address)
                    scope.launch {
                        addressesChannel.send(addressesList)
                    }
                }
            } else
                MapPointSelector.create(object : MapPointSelector.AddressCallback {
                    override fun onAddressReady(address: WS_Address) {
                        // Rechecked because this address arrives later and the list may be filled
                        // by then, which would otherwise add a second address.
                        if (addressesList.size == 0) {
                            addressesList.add(address)
                            scope.launch {
                                addressesChannel.send(addressesList)
                            }
                        }
                    }
                }).onPointSelected(locationMonitor.getLatLng())
        }
    }

    override fun onAddressSelected(newAddress: WS_Address) {
        val addressesList = addressesChannel.value
        addressesList.add(newAddress)
        scope.launch {
            addressesChannel.send(addressesList)
        }
    }

    override fun hasPendingChanges(): Boolean {
        // Returns the editable flag from the builder; the view passes it to its adapter.
        return editable
    }

    override fun removeAddresses(position: Int) {
        val addresses = addressesChannel.valueOrNull
        if (addresses != null) {
            // An out-of-range position makes removeAt throw IndexOutOfBoundsException.
            addresses.removeAt(position)
            scope.launch {
                addressesChannel.send(addresses)
            }
        }
    }

    override fun finishEditing() {
        if (addressesChannel.value.isEmpty()) {
            // An empty list is not saved; the user sees the geocoding error text and nothing is
            // sent to the callback.
            Toast.makeText(Navigation.getAppContext(), R.string.error_gecode_adress, Toast.LENGTH_SHORT).show()
        } else {
            callback.onAddressesSaved(addressesChannel.value)
        }
    }

    interface EditAddressListCallback {
        fun onAddressesSaved(newAddressesList: ArrayList<WS_Address>)
        fun onEditCancelled()
    }
}
