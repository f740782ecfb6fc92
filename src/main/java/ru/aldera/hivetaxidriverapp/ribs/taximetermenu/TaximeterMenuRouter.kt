/*
 * Routes the taximeter menu. It builds a TaximeterMenuView from the router's view model and the
 * parent group. canDetach detaches this router through Navigation and always reports true.
 * getMenuComponent hands the constructor's component to code that builds child routers.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class TaximeterMenuRouter(component: TaximeterMenuComponent) : BaseViewRouter<TaximeterMenuView, TaximeterMenuViewModel, TaximeterMenuInteractor, TaximeterMenuComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): TaximeterMenuView {
        return TaximeterMenuView(
            viewModel = viewModel,
            parentViewGroup = parentViewGroup
        )
    }

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * The component passed to the constructor, for child builders.
     */
    fun getMenuComponent() = component

}
