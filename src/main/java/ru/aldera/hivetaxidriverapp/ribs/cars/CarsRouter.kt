/*
 * Creates the CarsView and detaches this router through Navigation when leaving.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class CarsRouter(component: CarsComponent) :
    BaseViewRouter<CarsView, CarsPresenter, CarsInteractor, CarsComponent>(component) {
    override fun createView(parent: ViewGroup): CarsView {
        // The view receives the router's viewModel as its presenter.
        return CarsView(viewModel, parent)
    }

    /**
     * Always allows detaching; it hides the sheet if one exists, otherwise it detaches at once
     * through navigateBack.
     */
    override fun canDetach(): Boolean {
        val view = view
        if (view != null) {
            view.hide()
        } else {
            navigateBack()
        }
        return true
    }

    fun navigateBack() {
        Navigation.detach(this)
    }
}
