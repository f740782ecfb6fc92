/*
 * Routes the About screen, creating its AboutView with the interactor as view model and handling
 * detach through Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class AboutRouter(component: AboutComponent) : BaseViewRouter<AboutView, AboutInteractor, AboutInteractorImpl, AboutComponent>(component) {
    override fun createView(parent: ViewGroup): AboutView = AboutView(viewModel, parent)

    override fun canDetach(): Boolean {
        // Asks Navigation to detach this router itself, then always reports true.
        Navigation.detach(this)
        return true
    }
}
