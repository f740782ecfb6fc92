/*
 * Shows the edit dialog and passes user input back to the presenter. On attach it binds the layout
 * and applies the args, then wires up validation, the Done key, clicks and the keyboard. The
 * inputValid flag is rechecked on every edit and gates both submit paths, so invalid text never
 * reaches submit. Detaching hides the keyboard again.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.coroutines.util.parseColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.binding.ViewEditDialogBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard
import ru.aldera.hivetaxidriverapp.utils.setVisibleOrGone
import ru.aldera.hivetaxidriverapp.utils.showKeyboard

@SuppressLint("ViewConstructor")
class EditDialogView(viewModel: EditDialogPresenter, parent: ViewGroup) :
    BaseFrameLayout<EditDialogPresenter>(viewModel, parent.context), View.OnClickListener {

    override val layoutId = R.layout.view_edit_dialog

    private lateinit var viewBinding: ViewEditDialogBinding
    private val dialogButtonColor = context.parseColor(R.attr.color_dialog_buttons)
    private val disabledTextColor = context.parseColor(R.attr.color_text_disabled)
    /**
     * Starts from the initial text, because setText below runs before the watcher is added and so
     * never triggers a recheck.
     */
    private var inputValid = viewModel.args.inputValidityCondition(viewModel.args.initialText.orEmpty())

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The binding is made here, not in the constructor, so inputText can only be read after
        // attach.
        viewBinding = ViewEditDialogBinding.bind(findViewById(R.id.fl_view_edit_dialog))
        viewBinding.apply {
            tvViewEditDialogTitle.text = viewModel.args.dialogTitle
            etViewEditDialogField.apply {
                viewModel.args.inputFilters?.let { filters = it }
                inputType = viewModel.args.inputType
                viewModel.args.initialText?.let { setText(it) }
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        // Each edit reruns the validity condition, and a null Editable counts as
                        // empty text. For example, with a rule of length at least 3, typing "ab"
                        // makes inputValid false and greys the OK label.
                        inputValid = viewModel.args.inputValidityCondition(p0?.toString().orEmpty())
                        tvViewEditDialogOk.setTextColor(if (inputValid) dialogButtonColor else disabledTextColor)
                        if (viewModel.args.errorText != null) {
                            tvViewEditDialogError.setVisibleOrGone(inputValid)
                        }
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}


                })
                // Done acts like OK and submits only valid text. It returns true either way,
                // marking the action handled; other actions pass through.
                setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            if (inputValid) viewModel.submit(inputText)
                            true
                        }
                        else -> false
                    }

                }
                setSelection(inputText.length)
                // Runs after the settings above, so the styler can override input type, filters or
                // text.
                viewModel.args.editTextStyler(etViewEditDialogField)
            }

            tvViewEditDialogError.setVisibleOrGone(viewModel.args.inputValidityCondition(inputText))
            tvViewEditDialogError.text = viewModel.args.errorText
            // All three views share onClick, which tells them apart by id.
            flContainer.setOnClickListener(this@EditDialogView)
            tvViewEditDialogCancel.setOnClickListener(this@EditDialogView)
            tvViewEditDialogOk.setOnClickListener(this@EditDialogView)

            // The keyboard request waits 100 ms in the view's coroutine scope instead of running
            // inside the attach call.
            scope.launch {
                delay(100)
                etViewEditDialogField.showKeyboard()
            }
        }
    }

    private val inputText get() = viewBinding.etViewEditDialogField.text?.toString().orEmpty()

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.fl_view_edit_dialog -> {
                viewModel.onDismiss()
            }
            R.id.tv_view_edit_dialog_cancel -> {
                viewModel.cancel()
            }
            R.id.tv_view_edit_dialog_ok -> {
                // OK is ignored while inputValid is false.
                if (inputValid) viewModel.submit(inputText)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes the keyboard that was opened on attach.
        hideKeyboard()
    }

}
