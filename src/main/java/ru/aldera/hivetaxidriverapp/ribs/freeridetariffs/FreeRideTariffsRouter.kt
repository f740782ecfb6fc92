/*
 * Connects the tariffs component to its view. createView builds a FreeRideTariffsView around the
 * router's viewModel, and canDetach turns a detach request into an onClose notification.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class FreeRideTariffsRouter(
        component: FreeRideTariffsComponent
) : BaseViewRouter<FreeRideTariffsView, FreeRideTariffsModel, FreeRideTariffsInteractor, FreeRideTariffsComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): FreeRideTariffsView =
            FreeRideTariffsView(
                    viewModel, parentViewGroup
            )

    /**
     * Always approves detaching, but first calls onBack so that the listener receives onClose.
     */
    override fun canDetach(): Boolean {
        interactor.onBack()
        return true
    }
}
