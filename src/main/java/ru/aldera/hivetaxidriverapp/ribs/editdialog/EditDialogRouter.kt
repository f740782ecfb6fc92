/*
 * Makes the dialog view from the presenter and removes the dialog from navigation when asked.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class EditDialogRouter(component: EditDialogComponent) : BaseViewRouter<EditDialogView, EditDialogPresenter, EditDialogInteractor, EditDialogComponent>(component) {

    override fun createView(parent: ViewGroup): EditDialogView = EditDialogView(viewModel, parent)

    /**
     * Detaches through Navigation and always returns true; the interactor does not use the result.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

}
