/*
 * Routes the filter list screen. On detach it has the interactor publish filter changes. It opens
 * the filter editor, or a delete confirmation dialog, as child routers pushed onto Navigation.
 * Each child is built from this component, its interactor is bound to its router and attached, and
 * only then is the child pushed.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorRouter

class FiltersRouter(
    component: FiltersComponent
) : BaseViewRouter<FiltersView, FiltersView2, FiltersInteractor, FiltersComponent>(component) {

    /**
     * Filter changes are reported before this router leaves Navigation. Detaching is never
     * refused, because the method always returns true.
     */
    override fun canDetach(): Boolean {
        (interactor as FiltersInteractor).notifyFiltersChanged()
        Navigation.detach(this)
        return true
    }

    override fun createView(parent: ViewGroup): FiltersView = FiltersView(viewModel, parent)

    /**
     * The index becomes the editor's id, and this screen's interactor is passed in as the editor's
     * callback.
     */
    fun openFilterEditor(index: Int) {
        val componentBuilder = component as FilterEditorBuilderProvider
        val onFilterEditorCallback = interactor as FilterEditorInteractor.RadarEditorCallback
        val filterEditorComponent = componentBuilder.filterEditorBuilder()
            .setId(index)
            .setCallback(onFilterEditorCallback)
            .build()
        val router = FilterEditorRouter(filterEditorComponent)
        val editorInteractor = router.interactor
        // The editor interactor needs its router set before onAttach() and before the router is
        // attached.
        editorInteractor.withRouter(router)
        editorInteractor.onAttach()

        Navigation.push(router)
    }

    /**
     * The index and templateName are captured when the dialog is built. Confirming removes the
     * template at that index, and no listener is set here for the negative choice.
     */
    fun confirmDelete(index: Int, templateName: String) {
        val context = Navigation.getAppContext()
        val dialogModel = DefaultDialogModel(
            message = context.getString(R.string.view_radar_list_delete_confirm, templateName),
            positiveText = context.getString(R.string.ok),
            negativeText = context.getString(R.string.view_radar_list_cancel),
            positiveListener = object : DefaultDialogInteractor.ConfirmAction {
                override fun run() {
                    (interactor as FiltersInteractor).removeTemplate(index)
                }
            }
        )

        val dialogComponent = component.filtersDialogBuilder()
            .setModel(dialogModel)
            .build()
        val router = DefaultDialogRouter(dialogComponent)
        router.interactor.withRouter(router)
        router.interactor.onAttach()

        // Pushed without hiding so the filter list stays attached underneath the dialog.
        Navigation.push(router, false)
    }
}
