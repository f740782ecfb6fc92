package ru.aldera.hivetaxidriverapp.ribs.about

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class AboutRouter(component: AboutComponent) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup = AboutView(viewModel as AboutInteractor, parentViewGroup)

    /**
     * Detaches itself through Navigation before reporting that detaching may proceed, so the
     * answer is always true.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }
}
