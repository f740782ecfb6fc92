/*
 * Connects the options component to its view. createView builds a FreeRideOptionsView around the
 * router's viewModel, and canDetach turns a detach request into a cancel notification.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class FreeRideOptionsRouter(
        component: FreeRideOptionsComponent
) : BaseViewRouter<FreeRideOptionsView, FreeRideOptionsModel, FreeRideOptionsInteractor, FreeRideOptionsComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): FreeRideOptionsView =
            FreeRideOptionsView(
                    viewModel, parentViewGroup
            )

    /**
     * Always approves detaching, but first calls onBack so that the listener receives onCancel.
     */
    override fun canDetach(): Boolean {
        interactor.onBack()
        return true
    }
}
