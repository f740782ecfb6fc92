/*
 * Calls the font dialog view makes; progress is the percentage above scale 1.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface FontDialogPresenter : RibModel {

    fun getFontScale(): Float

    fun applyFontSize(progress: Int)

    fun onCancel()

    fun onDismiss()
}
