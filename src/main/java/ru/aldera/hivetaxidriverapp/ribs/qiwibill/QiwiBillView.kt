/*
 * Screen where the user types a payment amount for a fixed phone number and sends it. On attach,
 * it sets the toolbar title and back action and installs a watcher that restyles and cleans the
 * amount field on every change. The send button passes the phone and the typed text to the view
 * model, or shows a toast when the field is empty.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.hideKeyboardSafely

@SuppressLint("ViewConstructor")
class QiwiBillView(
    private val phone: String,
    phoneSum: Long,
    private val phones: List<String>,
    viewModel: QiwiBillViewModelApi,
    parentViewGroup: ViewGroup)
  : BaseFrameLayout<QiwiBillViewModelApi>(viewModel, parentViewGroup.context) {

  @BindView(R.id.qiwi_toolbar)
  lateinit var toolbar: Toolbar
  @BindView(R.id.amount_edit_cost)
  lateinit var amountEditCost: EditText

  override val layoutId = R.layout.f_pay_qiwi_money

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    toolbar.setTitle(context.getString(R.string.pay_qiwi_header))
    toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
      override fun onAction() {
        // The keyboard is hidden before the view model detaches this screen.
        hideKeyboardSafely(amountEditCost)
        viewModel.goBack()
      }
    })

    amountEditCost.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable) {
        // Caps the field at 9 characters; the filter is set again on every change.
        s.filters = arrayOf(InputFilter.LengthFilter(9))
        // Non-empty text is shown at the larger size in bold, and an empty field returns to the
        // smaller regular style.
        if (s.isNotEmpty()) {
          amountEditCost.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._20sdp).toFloat())
          amountEditCost.typeface = Typeface.DEFAULT_BOLD
        } else {
          amountEditCost.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._14sdp).toFloat())
          amountEditCost.typeface = Typeface.DEFAULT
        }
        // A leading zero clears the whole field, so typing "0" first leaves it empty, and the
        // remaining steps are skipped.
        if (s.isNotEmpty() && s.toString()[0] == '0') {
          s.clear()
          return
        }
        // Every dot is removed, so "12.5" becomes "125". The clear and append edits re-enter this
        // watcher with the cleaned text.
        if (s.toString().contains(".")) {
          val str = s.toString().replace(".", "")
          s.clear()
          s.append(str)
        }
        val temp = s.toString()
        if (temp.contains(".") && temp.length - temp.indexOf(".") > 2) {
          s.replace(s.length - 1, s.length, "")
        }
      }
    })
  }

  @OnClick(R.id.send_button)
  fun onClickSend() {
    val sum = amountEditCost.text.toString()
    // Only an empty field is rejected; the text is sent as typed, without parsing it as a number.
    if ("" != sum) {
      viewModel.sendQiwiPayment(phone, sum)
    } else {
      Toast.makeText(context, R.string.pay_qiwi_money_error_summ, Toast.LENGTH_LONG).show()
    }
  }
}
