package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class ValidateAddressRouter(component: ValidateAddressComponent) : BaseViewRouter(component) {

    val validateComponent: ValidateAddressComponent
        get() = component as ValidateAddressComponent

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The view model must implement ValidateAddressPresenter, otherwise this cast throws when
        // the view is created.
        return ValidateAddressView(viewModel as ValidateAddressPresenter, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        // Asking to detach also triggers the back navigation itself, and always allows the detach,
        // so callers only need this one call to leave the screen.
        Navigation.goBack(this)
        return true
    }
}
