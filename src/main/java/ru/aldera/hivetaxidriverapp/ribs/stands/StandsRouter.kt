/*
 * Routes the stands screen. It builds StandsView from the view model for a given parent, and when
 * asked whether it can detach, it detaches itself through Navigation before returning true.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class StandsRouter(component: StandsComponent) : BaseViewRouter<StandsView, StandsViewModel, StandsInteractor, StandsComponent>(
    component
) {

    override fun createView(parent: ViewGroup): StandsView =
        StandsView(viewModel, parent)

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
