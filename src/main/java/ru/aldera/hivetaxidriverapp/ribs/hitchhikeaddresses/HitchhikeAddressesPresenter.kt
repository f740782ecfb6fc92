package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

import kotlinx.coroutines.z1.b
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.model.Address

interface HitchhikeAddressesPresenter : RibModel {

    fun getEvents(): b<Any>

    fun getType(): Byte

    fun getAddresses(): List<Address>

    /**
     * Receives the tapped address's id and display name, matching the (Long, String) click
     * callback of AddressAdapter.
     */
    fun onAddressSelected(addressId: Long, name: String)

    fun dismiss()

    fun getSearchText(): String

    fun setSearchText(searchText: String)

    fun onRetry()
}
