/*
 * Creates the navigators view around the presenter and controls detaching.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class NavigatorsRouter(component: NavigatorsBuilder)
    : BaseViewRouter<NavigatorsView, NavigatorsPresenter, NavigatorsInteractor, NavigatorsBuilder>(component) {

    override fun createView(parentViewGroup: ViewGroup): NavigatorsView
            = NavigatorsView(viewModel, parentViewGroup)

    /**
     * Asks Navigation to detach this router itself, then always reports that detaching is allowed.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
