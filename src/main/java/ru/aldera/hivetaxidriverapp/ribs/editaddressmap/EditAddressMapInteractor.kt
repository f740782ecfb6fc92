/*
 * Lets the user pick an address on a map. Each map-center change sends a nearest-address request,
 * and each text search sends a find-address request with the last known position. The @Subscribe
 * handlers for the matching bus events push the results into two conflated channels, which the
 * view reads as flows. The bus subscription lasts from onAttach to onDetach, so events outside
 * that span are not handled. confirmSelection hands the latest selected address to the callback
 * and then navigates back.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.MapPointSelector
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Position
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindAddress
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindAddress
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class EditAddressMapInteractor(
    private val addressSetId: Long,
    editedAddressesList: ArrayList<WS_Address>,
    private val callback: EditAddressMapCallback,
    private val bus: HiveBus,
    private val locationMonitor: LocationMonitor,
    private val settingsDriver: DriverSettings,
    private val centralLoginHelper: CentralLoginHelper,
) : Interactor(), EditAddressMapInteractorInput {

    interface EditAddressMapCallback {
        fun onAddressSelected(address: WS_Address)
    }

    private val router: EditAddressMapRouter get() = getRouter()

    override val editedAddresses: ArrayList<WS_Address> = editedAddressesList

    /**
     * A conflated channel keeps only the newest list, so a slow or late collector of addresses
     * gets just the latest search result and older unread lists are dropped.
     */
    private val _addresses = ConflatedBroadcastChannel<List<WS_Address>>()
    override val addresses: Flow<List<WS_Address>> = _addresses.asFlow()
    /**
     * Holds only the newest selection. confirmSelection reads its current value directly, so at
     * least one send must have happened before a confirm reaches the callback.
     */
    private val _selectedAddress = ConflatedBroadcastChannel<WS_Address>()
    override val selectedAddress: Flow<WS_Address> = _selectedAddress.asFlow()
    /**
     * Last map center, kept so the fallback in onBusAddressFindNearest can resolve that point. It
     * is null until the first onMapCenterChanged call.
     */
    private var center: LatLng? = null

    override fun onMapCenterChanged(latLng: LatLng) {
        // Stored before the request is sent, so the reply handler sees this center or a newer one
        // if the map moved again.
        this.center = latLng
        WSAddressFindNearest.request(latLng.latitude, latLng.longitude)
    }

    override fun setAddressFromTextSearch(address: WS_Address) {
        // send is a suspending call, hence the coroutine. The address replaces any earlier
        // selection, including one from a nearest-address reply.
        scope.launch {
            _selectedAddress.send(address)
        }
    }

    override fun getTilesUrl(): String? {
        // Only the exact name "OSM" selects the OSM tiles; any other map name gets the 2GIS URL.
        return if (settingsDriver.selectedMapName == "OSM") centralLoginHelper.osmTilesUrl else centralLoginHelper.get2GisTilesUrl()
    }

    override fun getMapName(): String {
        return settingsDriver.selectedMapName
    }

    override fun goBack() {
        router.navigateBack()
    }

    override fun confirmSelection() {
        // valueOrNull is null before any send, so confirming with no selection skips the callback
        // but still navigates back.
        _selectedAddress.valueOrNull?.let { callback.onAddressSelected(it) }
        router.navigateBack()
    }

    @Subscribe
    fun onBusAddressFindAddress(event: BusAddressFindAddress) {
        // Empty or null search results are ignored, so the last non-empty list stays on screen.
        // Offered in the order the replies come, so the last search's rows are the ones shown.
        event.result?.takeIf { it.isNotEmpty() }?.let { list ->
            _addresses.offer(list)
        }
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        val result = event.result
        // Only the first entry of the reply is used. A null first element takes the same fallback
        // as a null or empty list.
        if (!result.isNullOrEmpty() && result[0] != null) {
            val address = result[0]
            scope.launch {
                _selectedAddress.send(address)
            }
        } else {
            // no nearest address in the answer: resolve the map center through MapPointSelector
            val selector = MapPointSelector.create(object : MapPointSelector.AddressCallback {
                override fun onAddressReady(address: WS_Address) {
                    scope.launch {
                        _selectedAddress.send(address)
                    }
                }
            })
            // center may still be null here if this reply arrives before any onMapCenterChanged
            // call.
            selector.onPointSelected(center)
        }
    }

    override fun getCurrentLocation(): LatLng? {
        return locationMonitor.getLatLng()
    }


    override fun findAddressByText(textToServers: String) {
        // The position is optional: with no last known location the request goes out with a null
        // position.
        val location: Location? = locationMonitor.getLastLocation()
        val position = location?.let { WS_Position(it.latitude, it.longitude) }
        WSAddressFindAddress.request(textToServers, addressSetId, position)
    }


    override fun onAttach() {
        // Paired with unregister in onDetach, this bounds when the @Subscribe handlers can run.
        bus.register(this)
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }
}
