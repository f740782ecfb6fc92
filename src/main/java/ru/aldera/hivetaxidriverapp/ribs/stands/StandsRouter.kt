package ru.aldera.hivetaxidriverapp.ribs.stands

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class StandsRouter(component: StandsComponent) : BaseViewRouter<StandsInteractor, StandsViewModel, StandsComponent, StandsView>(
    component
) {

    /**
     * The cast assumes ViewModel() returns the StandsInteractor, which implements StandsViewModel.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup =
        StandsView(ViewModel() as StandsViewModel, parentViewGroup)

    /**
     * Closes this router through Navigation before agreeing to detach, so a back press always
     * leaves the stands screen.
     */
    override fun canDetach(): Boolean {
        Navigation.closeRouter(Navigation.INSTANCE, this, false, 2)
        return true
    }
}
