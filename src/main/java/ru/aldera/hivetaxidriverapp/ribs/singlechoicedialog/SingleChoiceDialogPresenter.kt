package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import kotlinx.coroutines.z1.b
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.SingleChoiceItem

interface SingleChoiceDialogPresenter : RibModel {

    val title: String
    /**
     * Each item carries its own selected flag, kept in step with selection changes.
     */
    val items: List<SingleChoiceItem>
    // Emits (previously selected index, newly selected index)
    fun getSelectionFlow(): b<Pair<Int?, Int>>

    fun onCancel()
    fun onDismiss()
    fun onConfirm()

    fun selectItem(index: Int)
}
