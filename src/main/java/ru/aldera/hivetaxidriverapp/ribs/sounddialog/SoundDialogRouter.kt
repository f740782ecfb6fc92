/*
 * Creates the sound dialog view from the router's viewModel and parent, and decides what happens
 * when the dialog is asked to detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class SoundDialogRouter(component: SoundDialogComponent) :
    BaseViewRouter<SoundDialogView, SoundDialogContract, SoundDialogInteractor, SoundDialogComponent>(component) {
    override fun createView(parentViewGroup: ViewGroup): SoundDialogView {
        return SoundDialogView(viewModel, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        // Navigation.detach runs only when the left side is null, as when no view exists. When a
        // view exists, it is only hidden here. Either way, true is returned.
        view?.hide() ?: Navigation.detach(this)
        return true
    }
}
