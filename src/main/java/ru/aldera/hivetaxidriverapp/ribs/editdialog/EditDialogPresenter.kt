/*
 * Model the view reads from: the args plus the three user actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface EditDialogPresenter : RibModel {
    val args: EditDialogArgs
    fun submit(value: String)
    fun cancel()
    fun onDismiss()
}
