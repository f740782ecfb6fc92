/*
 * Creates the view for this screen and detaches itself when asked to. Its canDetach does not
 * decide anything: it removes the router from Navigation and then reports true. The component
 * getter lets the interactor reach child builders.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class ValidateAddressRouter(component: ValidateAddressComponent) : BaseViewRouter<ValidateAddressView, ValidateAddressPresenter, ValidateAddressInteractor, ValidateAddressComponent>(component) {

    val validateComponent: ValidateAddressComponent
        get() = component

    override fun createView(parentViewGroup: ViewGroup): ValidateAddressView {
        return ValidateAddressView(viewModel, parentViewGroup)
    }

    /**
     * Both the back action and the end of a route edit close the screen through this method.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
