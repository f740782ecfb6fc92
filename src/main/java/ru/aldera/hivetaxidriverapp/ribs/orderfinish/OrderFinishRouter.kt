/*
 * Runs the order-finish screen's navigation. It creates the bottom-sheet view, and on detach it
 * asks that view to hide, or detaches at once through Navigation when there is no view. It also
 * opens two edit dialogs, one for bonuses and one for total cost. Each dialog is a child
 * EditDialogRouter built from this component's editDialogBuilder, given a fixed tag, wired to its
 * interactor, attached and pushed onto Navigation. Input checks and submitted text go back to
 * OrderFinishInteractor, and the tag is how the matching dismiss method and detach find the dialog
 * again.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.ViewGroup
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.data.AppConfig.CostChangeMode
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

class OrderFinishRouter(component: OrderFinish) : BaseViewRouter<OrderFinishView, OrderFinishInteractorInput, OrderFinishInteractor, OrderFinish>(
        component
) {
    /**
     * Navigation stores the created view in view, which canDetach uses to run the hide animation.
     */
    override fun createView(parentViewGroup: ViewGroup) =
            OrderFinishView(
                    viewModel,
                    parentViewGroup
            )

    /**
     * Always returns true. When a view exists, this only calls its hide(). Navigation.detach runs
     * here only when view is null.
     */
    override fun canDetach(): Boolean {
        view?.hide() ?: Navigation.detach(this)
        return true
    }

    override fun detach() {
        // Both tagged dialogs are removed before super.detach(), so neither child router is left
        // in Navigation after this screen goes.
        dismissBonusesDialog()
        dismissTotalCostDialog()
        super.detach()
    }


    fun showBonusesDialog(currentBonuses: String, maxVal: Int) {
        Navigation.run {
            val title = getAppContext().getString(R.string.view_order_finish_bonuses_editing)
            val okCallback = object : EditDialogArgs.OkCallback {
                override fun submit(rawValue: String): Boolean {
                    (interactor as OrderFinishInteractor).setTip(
                            rawValue
                    )
                    // The raw text goes to setTip unparsed, and the callback returns false in
                    // every case.
                    return false
                }
            }
            // TYPE_NUMBER_FLAG_SIGNED is set, but the DigitsKeyListener in editTextStyler accepts
            // only the ten digits, so a minus sign cannot be entered. The error text is formatted
            // with maxVal; for example, maxVal 300 puts 300 into the message.
            val dialogArgs = EditDialogArgs.create(
                    dialogTitle = title,
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED,
                    initialText = currentBonuses,
                    editTextStyler = {
                        keyListener = DigitsKeyListener.getInstance(
                                "0123456789"
                        )
                    },
                    inputValidityCondition = (interactor as OrderFinishInteractor)::isValidBonusInput,
                    errorText = getAppContext().getString(R.string.view_order_finish_bonus_input_error_greater, maxVal),
                    onOkAction = okCallback
            )
            // A child component is built per call, carrying these dialog args.
            val newComponent = component
                    .editDialogBuilder()
                    .setArgs(dialogArgs)
                    .build()
            EditDialogRouter(newComponent).apply {
                // This tag must match the one in dismissBonusesDialog.
                tag = "EditBonusesDialog"
                // The interactor gets its router before onAttach, and only then is the dialog
                // pushed.
                interactor.withRouter(this)
                interactor.onAttach()
                Navigation.push(this, false)
            }
        }

    }

    fun dismissBonusesDialog() {
        Navigation.detachByTag(
                "EditBonusesDialog"
        )
    }

    /**
     * A null costType falls to the else branch and gets the same "invalid" error text as NO.
     */
    fun showTotalCostDialog(currentCost: String, costType: CostChangeMode?) {
        Navigation.run {
            val context = getAppContext()
            val title = context.getString(R.string.view_order_finish_total_cost_editing)
            val okCallback = object : EditDialogArgs.OkCallback {
                override fun submit(rawValue: String): Boolean {
                    (interactor as OrderFinishInteractor).onCostChanged(rawValue)
                    return false
                }
            }
            // Unlike the bonuses dialog, the decimal flag lets the cost contain a decimal point,
            // and no key listener restricts the characters.
            val dialogArgs = EditDialogArgs.create(
                    dialogTitle = title,
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                    initialText = currentCost,
                    editTextStyler = {
                        // the field's own context holds the screen's theme; the application's has none
                        setTextColor(this.context.parseColor(
                                R.attr.color_success
                        ))
                        typeface = AndroidUtils.loadFont(context, 2)
                        setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._26sdp)
                                        .toFloat()
                        )
                    },
                    inputValidityCondition = (interactor as OrderFinishInteractor)::validateCostInput,
                    errorText = context.getString(when (costType) {
                        // ONLY_MORE pairs with the "less" error text and ONLY_LESS with the
                        // "greater" one, so the message names the direction the entered value
                        // broke.
                        CostChangeMode.ONLY_MORE -> R.string.view_order_finish_cost_input_error_less
                        CostChangeMode.ONLY_LESS -> R.string.view_order_finish_cost_input_error_greater
                        CostChangeMode.NO -> R.string.view_order_finish_cost_input_error_invalid
                        else ->  R.string.view_order_finish_cost_input_error_invalid
                    }),
                    onOkAction = okCallback
            )
            val newComponent = component
                    .editDialogBuilder()
                    .setArgs(dialogArgs)
                    .build()
            EditDialogRouter(newComponent).apply {
                // This tag must match the one in dismissTotalCostDialog.
                tag = "EditTotalCostDialog"
                interactor.withRouter(this)
                interactor.onAttach()
                Navigation.push(this, false)
            }
        }
    }

    /**
     * Removes the router tagged in showTotalCostDialog.
     */
    fun dismissTotalCostDialog() {
        Navigation.detachByTag(
                "EditTotalCostDialog"
        )
    }
}
