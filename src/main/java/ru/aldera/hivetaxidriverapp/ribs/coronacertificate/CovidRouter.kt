package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class CovidRouter(component: CovidComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<*, *> {
        return CovidView(interactor as CovidPresenter, parentViewGroup)
    }

    /**
     * Removes itself from navigation before reporting that detaching may go ahead, so it never
     * refuses.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }
}
