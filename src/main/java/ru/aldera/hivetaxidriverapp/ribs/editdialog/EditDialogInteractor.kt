/*
 * Sends each of the dialog's three user actions to the matching callback in the args. When that
 * callback returns true, it asks the router to detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class EditDialogInteractor(override val args: EditDialogArgs) :
    Interactor(), EditDialogPresenter {

    /**
     * Fetched from the base class on every access, not cached.
     */
    private val editDialogRouter: EditDialogRouter
        get() = getRouter()

    override fun submit(value: String) {
        if (args.onOkAction.submit(value)) editDialogRouter.canDetach()
    }

    override fun cancel() {
        if (args.onCancelAction.cancel()) editDialogRouter.canDetach()
    }

    override fun onDismiss() {
        if (args.onDismissAction.onDismiss()) editDialogRouter.canDetach()
    }

}
