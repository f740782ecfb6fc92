/*
 * Creates the font dialog view from the presenter and closes the dialog itself: canDetach removes
 * this router through Navigation and always reports true.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class FontDialogRouter(
        component: FontDialogComponent): BaseViewRouter<FontDialogView, FontDialogPresenter, FontDialogInteractor, FontDialogComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): FontDialogView =
        FontDialogView(viewModel, parentViewGroup.context)

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
