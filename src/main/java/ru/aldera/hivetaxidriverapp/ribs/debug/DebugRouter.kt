/*
 * Creates the debug view from the view model. When asked to detach, it removes itself through
 * navigation and always reports true.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class DebugRouter(component: DebugBuilder) : BaseViewRouter<DebugView, DebugPresenter, DebugInteractor, DebugBuilder>(component) {
    override fun createView(parent: ViewGroup): DebugView =
            DebugView(viewModel, parent)

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
