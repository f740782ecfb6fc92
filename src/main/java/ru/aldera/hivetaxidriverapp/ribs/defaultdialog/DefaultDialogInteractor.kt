/*
 * Turns a DefaultDialogModel into the presenter that the dialog view reads. The title, message and
 * button texts are copied from the model once, when the object is built. Each click runs the
 * model's matching listener if there is one. Then, if the matching close flag is true, it detaches
 * the dialog through the router.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel

class DefaultDialogInteractor(
    private val model: DefaultDialogModel
): Interactor(), DefaultDialogPresenter {

    override val title: String? = model.getTitle()
    override val message: String? = model.getMessage()

    override val positiveText: String? = model.getPositiveText()
    override fun onPositiveClick() {
        model.getPositiveListener()?.run()
        if (model.isCloseOnPositive()) router.dismissDialog()
    }

    override val negativeText: String? = model.getNegativeText()
    override fun onNegativeClick() {
        model.getNegativeListener()?.run()
        if (model.isCloseOnNegative()) router.dismissDialog()
    }

    override fun onDismiss() {
        // When closeOnDismiss is false, a dismiss does nothing at all, and even the dismiss
        // listener is skipped.
        if (model.isCloseOnDismiss()) {
            model.getDismissListener()?.onDismiss()
            router.dismissDialog()
        }
    }

    /**
     * This is looked up through getRouter() on every access, not cached, so a router has to be set
     * before any click handler runs.
     */
    private val router: DefaultDialogRouter get() = getRouter()

    interface ConfirmAction {
        fun run()
    }

    interface CancelAction {
        fun run()
    }

    interface DismissAction {
        fun onDismiss()
    }
}
