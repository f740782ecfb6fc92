/*
 * Routes the money-transfer screen and shows its two result dialogs. Each dialog is built from a
 * DefaultDialogModel through the component's dialog builder, tagged, bound to its interactor and
 * pushed onto Navigation. A dialog already showing under the same tag is detached first, so at
 * most one of each kind is on screen. The success dialog returns to the money screen on either
 * button or dismissal, while the error dialog tells this router's interactor to cancel validation.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyRouter

class TransferMoneyRouter(component: TransferRib):
    BaseViewRouter<TransferMoneyView, TransferMoneyView2, TransferMoneyInteractor, TransferRib>(component) {

    /*-------------- Fields -------------*/

    private val limitErrorTag = "limit_error_dialog"
    /**
     * Tags let Navigation find and remove an earlier dialog of the same kind.
     */
    private val confirmedTag = "confirmed_dialog"
    
    /*---------------- Logic -------------*/
    
    override fun createView(parentViewGroup: ViewGroup): TransferMoneyView =
        TransferMoneyView(viewModel, parentViewGroup)

    /**
     * Detaching is handed to Navigation, and true is returned on every call.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
    
    /*-------------- Utils --------------*/
    
    fun showSuccessDialog() {
        if (Navigation.findRouter(confirmedTag) != null) {
            Navigation.detachByTag(confirmedTag)
        }

        val dialogModel = DefaultDialogModel(
            message = Navigation.getAppContext().getString(R.string.fragment_transfer_money_success),
            positiveText = Navigation.getAppContext().getString(R.string.ok_text),
            positiveListener = object: DefaultDialogInteractor.ConfirmAction {
                // Confirm and dismiss do the same thing, so closing the dialog either way pops the
                // stack back to the entry named by MoneyRouter's simple class name.
                override fun run() {
                    Navigation.popTo(MoneyRouter::class.java.simpleName) }
            },
            dismissListener = object : DefaultDialogInteractor.DismissAction {
                override fun onDismiss() {
                    Navigation.popTo(MoneyRouter::class.java.simpleName) }
            },
        )
        val dialog = DefaultDialogRouter(
            component.defaultDialogBuilder().setModel(
                dialogModel).build())
        
        confirmedTag?.let { dialog.tag = it }
        // The interactor gets its router and onAttach() before the dialog is pushed onto
        // Navigation.
        dialog.interactor.withRouter(dialog)
        dialog.interactor.onAttach()
        Navigation.push(dialog, false)
    }
    
    fun showErrorDialog() {
        if (Navigation.findRouter(limitErrorTag) != null) Navigation.detachByTag(limitErrorTag)

        val dialogModel = DefaultDialogModel(
            title = Navigation.getAppContext().getString(R.string.fragment_transfer_money_error),
            message = Navigation.getAppContext().getString(R.string.fragment_transfer_money_error_subject),
            positiveText = Navigation.getAppContext().getString(R.string.ok_text),
            positiveListener = object: DefaultDialogInteractor.ConfirmAction {
                // Either way of closing the error dialog cancels validation on the transfer
                // interactor.
                override fun run() {
                    interactor.cancelValidation() }
            },
            dismissListener = object : DefaultDialogInteractor.DismissAction {
                override fun onDismiss() {
                    interactor.cancelValidation() }
            }
        )
        val dialog = DefaultDialogRouter(
            component.defaultDialogBuilder().setModel(
                dialogModel).build())

        limitErrorTag?.let { dialog.tag = it }
        dialog.interactor.withRouter(dialog)
        dialog.interactor.onAttach()
        Navigation.push(dialog, false)
    }

}
