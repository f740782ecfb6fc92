/*
 * Describes the map address-editing component and how to build it. The builder takes an id, the
 * list of addresses being edited and a callback before build is called.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface EditAddressMapComponent : RibComponent<EditAddressMapInteractor> {

    /**
     * Each setter returns the builder so calls can be chained.
     */
    interface Builder {

        fun setId(id: Long): Builder

        fun setEditedAddresses(addresses: ArrayList<WS_Address>): Builder

        fun setCallback(callback: EditAddressMapInteractor.EditAddressMapCallback): Builder

        fun build(): EditAddressMapComponent

    }

}
