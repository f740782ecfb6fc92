package ru.aldera.hivetaxidriverapp.ribs.editdialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class EditDialogRouter(component: EditDialogComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<*> =
        EditDialogView(interactor as EditDialogPresenter, parentViewGroup.context)

    /**
     * Always returns true after asking Navigation to detach this router; the interactor calls it
     * whenever a callback reports that the dialog should close.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }

}
