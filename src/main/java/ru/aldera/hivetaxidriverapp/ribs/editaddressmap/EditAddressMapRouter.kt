/*
 * Routes the map address-editing screen: builds its view and handles back and detach requests.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class EditAddressMapRouter(component: EditAddressMapComponent) : BaseViewRouter<EditAddressMapView, EditAddressMapInteractorInput, EditAddressMapInteractor, EditAddressMapComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): EditAddressMapView {
        return EditAddressMapView(viewModel, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        // When a view exists, back goes to its handleBack; with no view the router detaches
        // itself. Either way true is returned.
        view?.handleBack() ?: navigateBack()
        return true
    }

    fun navigateBack() {
        Navigation.detach(this)
    }

}
