/*
 * Shows the dialog: a title, a list of choices built from the presenter's items, and cancel and OK
 * buttons. Bindings and listeners are set up when the view is attached to the window. Each value
 * from the selection flow triggers a redraw of the affected rows. Clicks go to the presenter's
 * dismiss, cancel or confirm handler according to the view id.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import ru.aldera.hivetaxidriverapp.binding.SingleChoiceDialogBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.view.ChoiceAdapter
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.view.ChoiceItemAnimator

@SuppressLint("ViewConstructor")
class SingleChoiceDialogView constructor(viewModel: SingleChoiceDialogPresenter, context: Context)
    : BaseFrameLayout<SingleChoiceDialogPresenter>(viewModel, context)
    , View.OnClickListener{

    override val layoutId: Int = R.layout.view_single_choice_dialog

    /**
     * The adapter is given the presenter's item list, and a tapped row's index goes to selectItem.
     */
    private val adapter: ChoiceAdapter = ChoiceAdapter(viewModel.items) {
        viewModel.selectItem(it)
    }.apply { setHasStableIds(true) }

    /**
     * Set only in onAttachedToWindow, so it must not be read before the view is attached.
     */
    private lateinit var viewBinding: SingleChoiceDialogBinding

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewBinding = SingleChoiceDialogBinding.bind(findViewById(R.id.fl_view_single_choice_dialog))
        viewBinding.apply {
            tvViewSingleChoiceDialogTitle.text = viewModel.title
            rvViewSingleChoiceDialogItems.apply {
                this.adapter = this@SingleChoiceDialogView.adapter
                itemAnimator = ChoiceItemAnimator()
            }
            // Clicks on the frame, cancel and OK views all reach onClick, which picks a handler by
            // id.
            frame.setOnClickListener(this@SingleChoiceDialogView)
            tvViewSingleChoiceDialogCancel.setOnClickListener(this@SingleChoiceDialogView)
            tvViewSingleChoiceDialogOk.setOnClickListener(this@SingleChoiceDialogView)
        }

        observe(viewModel.getSelectionFlow()) { updateSelection(this@SingleChoiceDialogView, it) }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.fl_view_single_choice_dialog -> {
                viewModel.onDismiss()
            }
            R.id.tv_view_single_choice_dialog_cancel -> {
                viewModel.onCancel()
            }
            R.id.tv_view_single_choice_dialog_ok -> {
                viewModel.onConfirm()
            }
        }
    }

    companion object {
        // Redraws the previously selected item (if any) and the newly selected one
        fun updateSelection(view: SingleChoiceDialogView, indexes: Pair<Int?, Int>) {
            view.adapter.apply {
                // The first emission has null here, so only the new row is redrawn. For example,
                // (null, 2) marks row 2 as checked, while (2, 5) unchecks row 2 and checks row 5.
                if (indexes.first != null) {
                    notifyItemChanged(indexes.first!!, ChoiceItemAnimator.UncheckedInfo)
                }
                notifyItemChanged(indexes.second, ChoiceItemAnimator.CheckedInfo)

            }
        }
    }
}
