/*
 * Holds what the edit dialog needs: title, input setup, validation, error text and three
 * callbacks. Each callback's Boolean result tells the interactor whether to close the dialog. The
 * Factory fills in defaults and turns fixed cancel and dismiss results into callbacks, so callers
 * only have to supply the OK handler.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import android.text.InputFilter
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText

class EditDialogArgs(
    val dialogTitle: String,
    val inputType: Int,
    val initialText: String?,
    val onDismissAction: DismissCallback,
    val onOkAction: OkCallback,
    val onCancelAction: CancelCallback,
    val editTextStyler: AppCompatEditText.() -> Unit,
    val inputValidityCondition: (String) -> Boolean,
    val inputFilters: Array<InputFilter>?,
    val errorText: String?
) {

    fun interface DismissCallback {
        fun onDismiss(): Boolean
    }

    /**
     * Returning false keeps the dialog open after OK, for example when the handler rejects the
     * value.
     */
    fun interface OkCallback {
        fun submit(value: String): Boolean
    }

    fun interface CancelCallback {
        fun cancel(): Boolean
    }

    companion object Factory {
        /**
         * With the defaults, cancel and dismiss both close the dialog, any text counts as valid,
         * and no filters or error text are set.
         */
        fun create(
            dialogTitle: String,
            cancelResult: Boolean = true,
            dismissResult: Boolean = true,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            initialText: String? = null,
            editTextStyler: AppCompatEditText.() -> Unit = {},
            inputValidityCondition: (String) -> Boolean = { true },
            inputFilters: Array<InputFilter>? = null,
            errorText: String? = null,
            onOkAction: OkCallback
        ) = EditDialogArgs(
            dialogTitle = dialogTitle,
            inputType = inputType,
            initialText = initialText,
            onDismissAction = { dismissResult },
            onOkAction = onOkAction,
            onCancelAction = { cancelResult },
            editTextStyler = editTextStyler,
            inputValidityCondition = inputValidityCondition,
            inputFilters = inputFilters,
            errorText = errorText
        )
    }
}
