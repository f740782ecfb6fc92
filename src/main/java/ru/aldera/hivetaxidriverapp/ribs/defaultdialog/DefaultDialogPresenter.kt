/*
 * What the dialog view reads and calls: nullable texts to display, plus handlers for positive,
 * negative and dismiss clicks.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface DefaultDialogPresenter: RibModel {

    val title: String?
    val message: String?

    val positiveText: String?
    fun onPositiveClick()

    val negativeText: String?
    fun onNegativeClick()

    fun onDismiss()
}
