/*
 * Holds the inputs of a single-choice dialog: a title, the option labels, a starting index that
 * defaults to 0, and callbacks for confirming, for dismissing and for an extra check.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model

@Suppress("unused")
class ChoiceDialogModel(
    val dialogTitle: String,
    val items: Array<String>,
    val selectedIndex: Int = 0,
    val dismissCondition: DismissCondition? = null,
    val onOkAction: OkAction,
    val extraCondition: ExtraCondition? = null
) {
    interface OkAction {
        fun onOkSelected(position: Int): Boolean
    }

    interface DismissCondition {
        fun canDismiss(): Boolean
    }

    interface ExtraCondition {
        fun isExtraValid(): Boolean
    }
}
