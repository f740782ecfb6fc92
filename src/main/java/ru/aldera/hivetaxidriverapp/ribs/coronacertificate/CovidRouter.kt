/*
 * Builds a CovidView from its model and hands itself to Navigation when detaching.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class CovidRouter(component: CovidComponent) : BaseViewRouter<CovidView, CovidPresenter, CovidInteractor, CovidComponent>(component) {

    override fun createView(parent: ViewGroup): CovidView {
        return CovidView(viewModel, parent)
    }

    /**
     * Passes itself to Navigation.detach, then allows the detach by returning true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
