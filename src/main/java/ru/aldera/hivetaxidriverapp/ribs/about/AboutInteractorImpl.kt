package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class AboutInteractorImpl : Interactor(), AboutInteractor {

    override fun onAttach() {}

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Assumes the attached router is an AboutRouter; any other router type makes the cast throw.
     */
    override fun navigateBack() {
        Navigation.detachRouter(router as AboutRouter)
    }
}
