/*
 * Defines what the dialog view reads and calls: a title, the item list, a stream of selection
 * changes, and handlers for cancel, dismiss, confirm and item taps.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceItem

interface SingleChoiceDialogPresenter : RibModel {

    val title: String
    val items: List<ChoiceItem>
    // Emits (previously selected index, newly selected index)
    fun getSelectionFlow(): Flow<Pair<Int?, Int>>


    fun onCancel()
    fun onDismiss()
    fun onConfirm()

    fun selectItem(index: Int)
}
