/*
 * Money transfer screen: the user enters an amount and a driver callsign, then confirms. Text
 * watchers keep the next button enabled only while both fields are filled, and a click passes the
 * values to the view model. The view model answers through flows collected while attached: errors
 * become toasts, a transfer state switches the screen into a driver-confirmation mode, and a
 * confirm emission calls onBack. The driverSelected flag records which mode is shown, and
 * handleBack uses it to go back to editing or leave the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import app.coroutines.util.parseColor
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Nullable
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard

@SuppressLint("ViewConstructor")
class TransferMoneyView(
    viewModel: TransferMoneyView2,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<TransferMoneyView2>(viewModel, parentViewGroup.context) {

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Ignores the emitted value and calls viewModel.onBack for every confirm emission.
         */
        private fun forwardToPresenter(view: TransferMoneyView, event: Any?) {
            view.viewModel.onBack()
        }

        /**
         * Runs on each text change in either field; for example amount "100" with an empty
         * callsign disables the button, and both filled enables it with the primary tint.
         */
        private fun validateInput(view: TransferMoneyView) {
            val amount = view.amountEditText.text.toString()
            val callsign = view.driverEditText.text.toString()
            if (amount.isEmpty() || callsign.isEmpty()) {
                view.disableConfirmButton()
            } else {
                view.myFab.isEnabled = true
                view.myFab.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.color_text_primary_dark_theme))
            }
        }

        /**
         * A null state is ignored; a state with an errorCode calls onForward instead of showing
         * the driver.
         */
        private fun bindDriverState(view: TransferMoneyView, state: PaymentTransferState?) {
            if (state != null) {
                view.hideKeyboard()
                if (state.errorCode != null) {
                    view.viewModel.onForward()
                } else {
                    val driverName = state.name
                    // Entering confirmation mode: both fields lock, the driver name card appears,
                    // and the continue button replaces the next button; restoreInputState undoes
                    // each of these steps.
                    view.driverSelected = true
                    view.guideline?.setGuidelineEnd(0)
                    view.driverNameTextView.text = driverName
                    view.driverNameCardView.visibility = View.VISIBLE
                    view.driverEditText.isEnabled = false
                    view.amountEditText.isEnabled = false
                    view.continueButton.visibility = View.VISIBLE
                    view.myFab.visibility = View.GONE
                }
            }
        }
    }

    override val layoutId: Int = R.layout.view_transfer_money

    /**
     * True only while the confirmation mode set by bindDriverState is shown; handleBack reads it.
     */
    private var driverSelected = false

    /**
     * These lateinit views must be bound by ButterKnife before onAttachedToWindow reads them, or
     * access throws.
     */
    @BindView(R.id.toolbar_fragment_transfer)
    lateinit var toolbar: Toolbar

    @BindView(R.id.ib_fragment_transfer_money_next)
    lateinit var myFab: ImageButton

    @BindView(R.id.btn_fragment_transfer_money_continue)
    lateinit var continueButton: Button

    @BindView(R.id.et_fragment_transfer_money_amount)
    lateinit var amountEditText: EditText

    @BindView(R.id.et_fragment_transfer_money_driver)
    lateinit var driverEditText: EditText

    @BindView(R.id.tv_fragment_transfer_money_driver_name_value)
    lateinit var driverNameTextView: TextView

    @BindView(R.id.cv_fragment_transfer_money_driver_name)
    lateinit var driverNameCardView: CardView

    /**
     * Nullable, so a layout without this guideline leaves it null, and every use goes through a
     * safe call.
     */
    @JvmField
    @BindView(R.id.gl_fragment_transfer_money)
    @Nullable
    var guideline: Guideline? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewModel.errorFlow.onEach {
            // As an expression this when must cover every TransferError value, so a new value
            // needs its own string here.
            val stringRes = when (it) {
                TransferError.EMPTY_DRIVER -> R.string.callsign_empty
                TransferError.EMPTY_AMOUNT -> R.string.summ_empty
                TransferError.INVALID_AMOUNT -> R.string.fragment_transfer_money_amount_greater_balance
            }
            Toast.makeText(context, stringRes, Toast.LENGTH_LONG).show()
        }.launchIn(scope)

        // Flows are collected in the base class scope from the time the view is attached.
        viewModel.transferFlow.onEach { bindDriverState(this, it) }.launchIn(scope)
        viewModel.confirmFlow.onEach { forwardToPresenter(this, it) }.launchIn(scope)

        // The hint shows zero followed by the ruble sign.
        amountEditText.hint = "0 \u20bd"

        toolbar.setTitle(context.getString(R.string.menu_transfer))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                handleBack()
            }
        })

        // Each field gets its own watcher instance; both run the same validation.
        amountEditText.addTextChangedListener(FormTextWatcher())
        driverEditText.addTextChangedListener(FormTextWatcher())
        // The fields may start empty or still hold earlier text, and no text change may have fired
        // yet, so the button state is taken from their current contents.
        validateInput(this)

        // Always starts in input mode, even if a confirmation state was shown before.
        restoreInputState()
    }

    @OnClick(R.id.btn_fragment_transfer_money_continue)
    fun onClickConfirm() {
        viewModel.confirmTransfer()
    }

    /**
     * Sends the raw field texts; the view model checks them and reports problems through
     * errorFlow.
     */
    @OnClick(R.id.ib_fragment_transfer_money_next)
    fun onClickContinue() {
        viewModel.onNextClick(amountEditText.text.toString(), driverEditText.text.toString())
    }

    /**
     * Back from confirmation mode cancels the check and unlocks the fields; from input mode it
     * hides the keyboard and detaches the router.
     */
    fun handleBack() {
        if (driverSelected) {
            viewModel.cancelValidation()
            restoreInputState()
        } else {
            this.hideKeyboard()
            viewModel.detachRouter()
        }
    }

    private fun disableConfirmButton() {
        myFab.isEnabled = false
        // The disabled tint comes from a theme attribute, while the enabled tint uses a fixed
        // colour resource.
        myFab.imageTintList =
            ColorStateList.valueOf(context.parseColor(R.attr.color_text_disabled))
    }

    private fun restoreInputState() {
        driverSelected = false
        guideline?.let {
            // Sets the guideline end to 66sdp in input mode, where bindDriverState sets it to
            // zero.
            val guideLineOffset = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._66sdp)
            it.setGuidelineEnd(guideLineOffset)
        }
        driverNameCardView.visibility = View.GONE
        driverEditText.isEnabled = true
        amountEditText.isEnabled = true
        continueButton.visibility = View.GONE
        myFab.visibility = View.VISIBLE
    }

    private inner class FormTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        /**
         * Only afterTextChanged acts, so validation runs once the field text has been updated.
         */
        override fun afterTextChanged(s: Editable) {
            validateInput(this@TransferMoneyView)
        }
    }
}
