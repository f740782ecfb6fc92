/*
 * Inflates the default dialog layout and forwards its clicks to the presenter. When attached to a
 * window, it fills the title, message and button labels from the presenter's texts. A tap on the
 * fl_default_dialog view calls onDismiss. Taps on the positive and negative labels call
 * onPositiveClick and onNegativeClick.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout

@SuppressLint("ViewConstructor")
class DefaultDialogView(
    viewModel: DefaultDialogPresenter,
    parent: ViewGroup
) : BaseFrameLayout<DefaultDialogPresenter>(viewModel, parent.context) {
    override val layoutId = R.layout.dialog_default

    @BindView(R.id.tv_default_dialog_title)
    lateinit var tvTitle: TextView
    @BindView(R.id.tv_default_dialog_message)
    lateinit var tvMessage: TextView
    @BindView(R.id.tv_default_dialog_positive)
    lateinit var tvPositiveButton: TextView
    @BindView(R.id.tv_default_dialog_negative)
    lateinit var tvNegativeButton: TextView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The title is shown only when it is non-null and is set to GONE otherwise.
        viewModel.title?.let {
            tvTitle.text = it
            tvTitle.visibility = View.VISIBLE
        } ?: kotlin.run {
            tvTitle.visibility = View.GONE
        }
        // A null message or null positive text leaves those views exactly as the layout defines
        // them.
        viewModel.message?.let { tvMessage.text = it }
        viewModel.positiveText?.let { tvPositiveButton.text = it }
        // This code only ever makes the negative button visible. When the text is null, the button
        // keeps whatever visibility the layout gives it.
        viewModel.negativeText?.let {
            tvNegativeButton.text = it
            tvNegativeButton.visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.fl_default_dialog)
    fun onDismissClick() {
        viewModel.onDismiss()
    }

    @OnClick(R.id.tv_default_dialog_positive)
    fun onPositiveClick() {
        viewModel.onPositiveClick()
    }

    @OnClick(R.id.tv_default_dialog_negative)
    fun onNegativeClick() {
        viewModel.onNegativeClick()
    }
}
