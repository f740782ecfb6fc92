/*
 * Contract the map screen uses to drive address picking. It reports map moves and search text,
 * reads search results and the current selection as flows, and finishes with confirmSelection or
 * goBack.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface EditAddressMapInteractorInput : RibModel {
    fun getCurrentLocation(): LatLng?
    fun onMapCenterChanged(latLng: LatLng)
    fun setAddressFromTextSearch(address: WS_Address)
    fun getTilesUrl(): String?
    fun getMapName(): String
    fun goBack()
    fun confirmSelection()
    val addresses: Flow<List<WS_Address>>
    val selectedAddress: Flow<WS_Address>
    val editedAddresses: List<WS_Address>
    fun findAddressByText(textToServers: String)
}
