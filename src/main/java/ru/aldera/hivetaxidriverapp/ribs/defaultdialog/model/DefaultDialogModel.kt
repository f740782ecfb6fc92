/*
 * Holds one dialog's content and behaviour. That means nullable texts, optional listeners for
 * positive, negative and dismiss, and a flag for each action saying whether it closes the dialog.
 * Every field is optional. All three flags default to true, so a model given only texts closes on
 * any action.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model

import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor

class DefaultDialogModel(
    private var title: String? = null,
    private var message: String? = null,
    private var positiveText: String? = null,
    private var negativeText: String? = null,
    private val positiveListener: DefaultDialogInteractor.ConfirmAction? = null,
    private val negativeListener: DefaultDialogInteractor.CancelAction? = null,
    private val dismissListener: DefaultDialogInteractor.DismissAction? = null,
    private val closeOnDismiss: Boolean = true,
    private val closeOnPositive: Boolean = true,
    private val closeOnNegative: Boolean = true
) {
    fun getTitle() = title

    fun getMessage() = message

    fun getPositiveText() = positiveText

    fun getNegativeText() = negativeText

    fun getPositiveListener() = positiveListener
    fun getNegativeListener() = negativeListener
    fun getDismissListener() = dismissListener

    fun isCloseOnNegative() = closeOnNegative
    fun isCloseOnPositive() = closeOnPositive
    fun isCloseOnDismiss() = closeOnDismiss
}
