/*
 * Holds the dialog's state and decides when the dialog closes. On attach it fills the item list
 * from the model and marks the item at the initial index as chosen. An item tap moves that mark
 * and publishes the old and new index to a state flow, which the view redraws from. Cancel,
 * dismiss and confirm each detach through the router only when the model's matching check passes.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceDialogModel
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceItem

class SingleChoiceDialogPresenterImpl constructor(
    private val args: ChoiceDialogModel
) : Interactor(), SingleChoiceDialogPresenter {

    private val router: SingleChoiceDialogRouter get() = getRouter()

    override val title: String = args.dialogTitle
    /**
     * Starts as (null, initial index), so the first collector redraws only the initially chosen
     * item.
     */
    private val selectionState = MutableStateFlow(Pair<Int?, Int>(null, args.selectedIndex))

    override fun getSelectionFlow(): Flow<Pair<Int?, Int>> {
        return selectionState
    }

    override val items: MutableList<ChoiceItem> = mutableListOf()

    private var selectedIndex: Int = args.selectedIndex

    /**
     * Appends without clearing, so the list is expected to be empty at attach.
     */
    override fun onAttach() {
        args.items.forEachIndexed { index, item ->
            items.add(ChoiceItem(item, index == selectedIndex))
        }
    }

    override fun onCancel() {
        args.extraCondition?.let { option ->
            if (!option.isExtraValid()) return
        }
        router.canDetach()
    }

    override fun onDismiss() {
        args.dismissCondition?.let { option ->
            if (!option.canDismiss()) return
        }
        router.canDetach()
    }

    override fun onConfirm() {
        if (args.onOkAction.onOkSelected(selectedIndex)) {
            router.canDetach()
        }
    }

    override fun selectItem(index: Int) {
        if (index == selectedIndex) return

        // Finds the chosen item by its flag. If no item is chosen or the index is out of range,
        // nothing changes. For example, with item 1 chosen, tapping 3 clears item 1, marks item 3
        // and emits (1, 3).
        val selectedIndex = items.indexOfFirst { it.isChosen }
        var selected: ChoiceItem? = null
        try {
            selected = items[index]
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        if (selectedIndex != -1 && selected != null) {
            items[selectedIndex] = items[selectedIndex].copy(isChosen = false)
            items[index] = selected.copy(isChosen = true)

            this.selectedIndex = index
            selectionState.value = selectedIndex to index
        }
    }
}
