package ru.aldera.hivetaxidriverapp.ribs.cars

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class CarsRouter(component: CarsBuilder) :
    BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val view = CarsView(getComponent()
            .presenter, parentViewGroup)
        setView(view)
        return view
    }

    /**
     * With a view, detaching hides the sheet; without one, it navigates back directly. Detaching
     * is always allowed.
     */
    override fun canDetach(): Boolean {
        val view = getView() as CarsView?
        if (view != null) {
            view.hide()
        } else {
            navigateBack()
        }
        return true
    }

    /**
     * Leaves this screen through Navigation.
     */
    fun navigateBack() {
        Navigation.navigate(this)
    }
}
