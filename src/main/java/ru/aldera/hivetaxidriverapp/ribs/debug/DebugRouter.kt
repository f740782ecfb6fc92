package ru.aldera.hivetaxidriverapp.ribs.debug

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

class DebugRouter(component: DebugBuilder) : BaseViewRouter<DebugBuilder>(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<out RibModel, *, *> =
            DebugView(interactor as DebugPresenter, parentViewGroup)

    /**
     * Detaches itself through Navigation and always returns true, so a detach request here is
     * never refused.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
