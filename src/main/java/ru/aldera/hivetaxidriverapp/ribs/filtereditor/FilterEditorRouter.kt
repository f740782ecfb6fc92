/*
 * Routes the filter editor screen by creating its bottom-sheet view and opening edit dialogs for
 * cost, radius and template name. Each dialog is a child router pushed onto Navigation. Each
 * dialog's OK callback forwards the entered text to the interactor and returns true to accept it.
 * It shows a toast and returns false when the input is rejected. Cost and radius input is rejected
 * by a NumberFormatException thrown from the interactor setter, and name input is rejected when it
 * is blank. Detaching removes this router from Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import android.text.InputType
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter

class FilterEditorRouter(component: FilterEditorComponent) : BaseViewRouter<FilterEditorView, FilterEditorPresenter, FilterEditorInteractor, FilterEditorComponent>(component) {

    override fun createView(parent: ViewGroup): FilterEditorView = FilterEditorView(viewModel, parent)

    /**
     * Detaches itself from Navigation before answering, so the result is always true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * The text parameter is a string resource id, not literal text; the toast uses the application
     * context taken from Navigation.
     */
    fun showToast(text: Int) {
        Toast.makeText(Navigation.getAppContext(), text, Toast.LENGTH_SHORT).show()
    }

    fun showCostEditor(value: String) {
        val args = EditDialogArgs.create(
            dialogTitle = Navigation.getAppContext().getString(R.string.view_edit_dialog_minimal_cost),
            onOkAction = object : EditDialogArgs.OkCallback {
                // Runs when the dialog's OK is pressed. A NumberFormatException thrown by
                // setCostInput becomes a toast and a false result instead of escaping the
                // callback.
                override fun submit(value: String): Boolean {
                    try {
                        (interactor as FilterEditorInteractor).setCostInput(value)
                        return true
                    } catch (e: NumberFormatException) {
                        Toast.makeText(Navigation.getAppContext(), R.string.view_radar_editor_wrong_number, Toast.LENGTH_SHORT).show()
                    }
                    return false
                }
            },
            initialText = value,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        // Builds the dialog component from this component's edit dialog builder and wraps it in a
        // tagged child router. The child interactor is linked to that router before the push, and
        // the tag sets the cost dialog apart from the distance and name dialogs.
        val lol = component.editDialogBuilder().setArgs(args).build()
        val child = EditDialogRouter(lol).apply { tag = "edit_template_cost_dialog" }
        child.interactor.withRouter(child)
        Navigation.push(child)
    }

    fun showRadiusEditor(value: String) {
        val args = EditDialogArgs.create(
            dialogTitle = Navigation.getAppContext().getString(R.string.view_edit_dialog_receiver_radius),
            onOkAction = object : EditDialogArgs.OkCallback {
                // Same flow as the cost dialog, but accepted text goes to setDistanceInput and the
                // child router gets its own distance tag.
                override fun submit(value: String): Boolean {
                    try {
                        (interactor as FilterEditorInteractor).setDistanceInput(value)
                        return true
                    } catch (e: NumberFormatException) {
                        Toast.makeText(Navigation.getAppContext(), R.string.view_radar_editor_wrong_number, Toast.LENGTH_SHORT).show()
                    }
                    return false
                }
            },
            initialText = value,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        val lol = component.editDialogBuilder().setArgs(args).build()
        val child = EditDialogRouter(lol).apply { tag = "edit_template_distance_dialog" }
        child.interactor.withRouter(child)
        Navigation.push(child)
    }

    fun showNameEditor(value: String) {
        val args = EditDialogArgs.create(
            dialogTitle = Navigation.getAppContext().getString(R.string.view_edit_dialog_template_name),
            onOkAction = object : EditDialogArgs.OkCallback {
                override fun submit(value: String): Boolean {
                    // Blank input, including whitespace-only text such as "  ", is rejected with a
                    // toast before the interactor is touched. As a result, setTitle only ever
                    // receives non-blank text.
                    if (value.isBlank()) {
                        Toast.makeText(Navigation.getAppContext(), R.string.view_radar_editor_please_enter_name, Toast.LENGTH_SHORT).show()
                        return false
                    }
                    (interactor as FilterEditorInteractor).setTitle(value)
                    return true
                }
            },
            initialText = value
        )
        val lol = component.editDialogBuilder().setArgs(args).build()
        val child = EditDialogRouter(lol).apply { tag = "edit_template_name_dialog" }
        child.interactor.withRouter(child)
        // Unlike the two numeric editors, this push passes false as a second argument.
        Navigation.push(child, false)
    }
}
