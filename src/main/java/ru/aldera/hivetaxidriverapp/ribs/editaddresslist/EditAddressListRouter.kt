/*
 * Routes the address-list screen: builds its view and opens the map-editing child screen on top of
 * it.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapRouter

class EditAddressListRouter(component: EditAddressListComponent) : BaseViewRouter<EditAddressListView, EditAddressListPresenter, EditAddressListInteractor, EditAddressListComponent>(component) {

    fun openEditAddressMap(addressId: Long, editedAddressesList: java.util.ArrayList<WS_Address>, onEditAddressMapCallback: EditAddressMapInteractor.EditAddressMapCallback) {
        // Builds the child with the same address id and list, and with the caller as its result
        // callback.
        val editAddressMapComponent = component.editAddressMapBuilder()
                .setId(addressId)
                .setEditedAddresses(editedAddressesList)
                .setCallback(onEditAddressMapCallback)
                .build()
        val editAddressMapRouter = EditAddressMapRouter(editAddressMapComponent)
        val editAddressMapInteractor = editAddressMapRouter.interactor
        // The router is linked before onAttach and the push, in that order, so the child
        // interactor is wired and attached before its screen is shown.
        editAddressMapInteractor.withRouter(editAddressMapRouter)
        editAddressMapInteractor.onAttach()
        Navigation.push(editAddressMapRouter)
    }

    override fun createView(parentViewGroup: ViewGroup): EditAddressListView {
        return EditAddressListView(viewModel, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        // Leaving the screen reports cancellation to the parent through the interactor, and
        // detaching is always allowed.
        interactor.showProgress()
        return true
    }
}
