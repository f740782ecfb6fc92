/*
 * Declares the dependency graph for the address-list editing screen: the component supplies the
 * interactor and a builder for the map-editing child screen, and its builder collects the address
 * id, starting list, editable flag and callback before build().
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilderProvider

interface EditAddressListComponent : RibComponent<EditAddressListInteractor>, EditAddressMapBuilderProvider {

    interface EditAddressListComponentBuilder {

        fun setAddressId(addressId: Long): EditAddressListComponentBuilder

        fun setAddresses(editedAddressesList: ArrayList<WS_Address>): EditAddressListComponentBuilder

        fun setEditable(editable: Boolean): EditAddressListComponentBuilder

        fun setCallback(callback: EditAddressListInteractor.EditAddressListCallback): EditAddressListComponentBuilder

        fun build(): EditAddressListComponent
    }
}
