/*
 * Success screen showing the paid amount and the phone number. The toolbar action and the close
 * button both call the presenter's close. The texts and the toolbar are set each time the layout
 * is attached to a window.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class QiwiSuccessView(
    private val digits: String,
    private val phone: String,
    viewModel: QiwiSuccessPresenter,
    parentViewGroup: ViewGroup) : BaseFrameLayout<QiwiSuccessPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.f_fpfinish_money_text_phone)
    lateinit var textViewPhone: TextView
    
    @BindView(R.id.f_fpfinish_money_text_summa)
    lateinit var textViewSumma: TextView

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    override val layoutId = R.layout.f_pay_qiwi_success

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(context.getString(R.string.pay_qiwi_header))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.close()
        })

        // Joins digits, a space and the escaped symbol, so digits "150" show as 150 followed by
        // the symbol; digits are not reformatted.
        textViewSumma.text = String.format("%s %s", digits, "\u20bd")
        textViewPhone.text = phone
    }

    /**
     * Has the same effect as the toolbar action: the presenter closes the rib.
     */
    @OnClick(R.id.mode_control_button_close)
    fun onFinishClick() {
        viewModel.close()
    }
}
