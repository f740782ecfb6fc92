/*
 * Implements the About screen's logic: attaching needs no setup, and going back asks Navigation to
 * detach this screen's router, typed as AboutRouter.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class AboutInteractorImpl : Interactor(), AboutInteractor {

    override fun onAttach() {}

    override fun onDetach() {
        super.onDetach()
    }

    override fun navigateBack() {
        Navigation.detach(getRouter<AboutRouter>())
    }
}
