package ru.aldera.hivetaxidriverapp.ribs.navigators

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

/**
 * Router for the navigator picker screen; it creates the view and handles detaching.
 */
class NavigatorsRouter(component: NavigatorsBuilder)
    : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup
            = NavigatorsView(viewModel as NavigatorsPresenter, parentViewGroup).also { view = it }

    /**
     * Detaching here goes through Navigation before approving, so a back press and the close
     * button end the same way.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }
}
