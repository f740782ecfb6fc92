package ru.aldera.hivetaxidriverapp.ribs.options

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OptionsRouter(component: OptionsBuilder) :
    BaseViewRouter<OptionsPresenter, OptionsBuilder, OptionsInteractor>(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<*> =
        OptionsView(viewModel, parentViewGroup)

    /**
     * Always returns true after detaching through Navigation, so this detach path leaves the
     * navigation stack via the same call that onBack uses.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(router = interactor.router)
        return true
    }
}
