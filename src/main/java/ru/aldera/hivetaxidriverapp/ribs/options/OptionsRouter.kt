/*
 * Router that creates the options view bound to the presenter model, and on a detach request
 * removes itself through Navigation, always reporting that detaching may proceed.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OptionsRouter(component: OptionsBuilder) :
    BaseViewRouter<OptionsView, OptionsPresenter, OptionsInteractor, OptionsBuilder>(component) {

    override fun createView(parent: ViewGroup): OptionsView =
        OptionsView(viewModel, parent)

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
