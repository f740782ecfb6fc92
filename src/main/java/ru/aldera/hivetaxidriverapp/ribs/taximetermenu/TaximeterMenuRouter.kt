package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class TaximeterMenuRouter(component: TaximeterMenuComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        return TaximeterMenuView(
            viewModel = viewModel as TaximeterMenuViewModel,
            parentViewGroup = parentViewGroup
        )
    }

    /**
     * Detaching here and returning true lets the menu close itself through Navigation whenever the
     * framework asks whether it may detach.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * Casts the component passed to the constructor back to its concrete type for child builders.
     */
    fun getMenuComponent() = getComponent() as TaximeterMenuComponent

}
