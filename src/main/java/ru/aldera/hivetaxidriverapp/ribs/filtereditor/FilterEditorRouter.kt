package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import android.text.InputType
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.BuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogArgs
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter

class FilterEditorRouter(component: FilterEditorComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup = FilterEditorView(interactor as FilterEditorPresenter, parentViewGroup)

    /**
     * Detaching is always allowed, and the router takes itself off Navigation before saying so.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }

    fun showCostEditor(value: String) {
        val args = EditDialogArgs.create(
            title = Navigation.getAppContext().getString(R.string.view_edit_dialog_minimal_cost),
            okCallback = object : EditDialogArgs.OkCallback {
                override fun submit(rawValue: String): Boolean {
                    // Returning false keeps the dialog open: a NumberFormatException from
                    // setCostInput shows a toast and the user can fix the number.
                    try {
                        (interactor as FilterEditorInteractor).setCostInput(rawValue)
                        return true
                    } catch (e: NumberFormatException) {
                        Toast.makeText(Navigation.getAppContext(), R.string.view_radar_editor_wrong_number, Toast.LENGTH_SHORT).show()
                    }
                    return false
                }
            },
            value = value,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        val lol = (component as BuilderProvider).builder().args(args).build()
        val child = EditDialogRouter(lol).withTag("edit_template_cost_dialog")
        // The child interactor needs its router set before attach, so the dialog can close itself.
        child.interactor.withRouter(child)
        Navigation.attachRouter(child)
    }

    fun showRadiusEditor(value: String) {
        val args = EditDialogArgs.create(
            title = Navigation.getAppContext().getString(R.string.view_edit_dialog_receiver_radius),
            okCallback = object : EditDialogArgs.OkCallback {
                override fun submit(rawValue: String): Boolean {
                    // Same as the cost editor: a parse failure in setDistanceInput shows a toast
                    // and returns false so the dialog stays open.
                    try {
                        (interactor as FilterEditorInteractor).setDistanceInput(rawValue)
                        return true
                    } catch (e: NumberFormatException) {
                        Toast.makeText(Navigation.getAppContext(), R.string.view_radar_editor_wrong_number, Toast.LENGTH_SHORT).show()
                    }
                    return false
                }
            },
            value = value,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        val lol = (component as BuilderProvider).builder().args(args).build()
        val child = EditDialogRouter(lol).withTag("edit_template_distance_dialog")
        child.interactor.withRouter(child)
        Navigation.attachRouter(child)
    }

    fun showNameEditor(value: String) {
        val args = EditDialogArgs.create(
            title = Navigation.getAppContext().getString(R.string.view_edit_dialog_template_name),
            okCallback = object : EditDialogArgs.OkCallback {
                override fun submit(rawValue: String): Boolean {
                    // A blank name is rejected before setTitle, so a template title is never set
                    // to whitespace.
                    if (rawValue.isBlank()) {
                        Toast.makeText(Navigation.getAppContext(), R.string.view_radar_editor_please_enter_name, Toast.LENGTH_SHORT).show()
                        return false
                    }
                    (interactor as FilterEditorInteractor).setTitle(rawValue)
                    return true
                }
            },
            value = value
        )
        val lol = (component as BuilderProvider).builder().args(args).build()
        val child = EditDialogRouter(lol).withTag("edit_template_name_dialog")
        child.interactor.withRouter(child)
        // Unlike the cost and radius editors, which attach the dialog, the name editor pushes it
        // as a router.
        Navigation.pushRouter(child, false)
    }
}
