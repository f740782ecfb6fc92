/*
 * Lets a driver browse, select and delete saved radar filter templates, and hands editing to a
 * filter editor opened through the router. Each change follows the same path: load the radar
 * settings from DriverState, change the templates, save them, then call pushTemplates.
 * pushTemplates maps the stored list to FilterTemplate rows and sends them into the channel the
 * view collects through getFilter. Selecting or removing a template also notifies the
 * FiltersListener, while onSaved from the editor only refreshes the rows.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAutoOfferSetMaxRadius
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersViewApply
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorInteractor

class FiltersInteractor(
        private val driverData: DriverState,
        private val onFiltersCallback: FiltersListener
) : Interactor(), FiltersView2, FilterEditorInteractor.RadarEditorCallback {

    private val router: FiltersRouter get() = getRouter()
    /**
     * Conflated, so a send never waits and only the newest list is kept; a view that starts
     * collecting receives the current list first.
     */
    private val filterSubject = ConflatedBroadcastChannel<List<FilterTemplate>>()

    interface FiltersListener {
        fun onFiltersChanged()
    }

    private fun pushTemplates() {
        val autoOfferLocations = driverData.radar.load()
        // Alert factor and limit become null when switched off; a limit of 5 shows as "5.0"
        // because it is converted to Float first.
        val list = autoOfferLocations.templates.map { location ->
            FilterTemplate(
                    location.label,
                    if (location.alertEnabled) location.factor.toString() else null,
                    if (location.hasLimit) location.limit.toFloat().toString() else null,
                    location.selected
            )
        }
        filterSubject.sendBlocking(list)
    }

    override fun onSaved() {
        pushTemplates()
    }

    override fun onBackClicked() {
        router.openFilterEditor(-1)
    }

    override fun onDone() {
        (router.interactor as FiltersInteractor).notifyFiltersChanged()
        Navigation.detach(router)
    }

    override fun onAttach() {
        pushTemplates()
    }

    override fun onTemplateEdited(position: Int) {
        val locations = driverData.radar.load().templates
        val template = locations.getOrNull(position)?.label ?: return
        router.confirmDelete(position, template)
    }

    fun removeTemplate(position: Int) {
        val radar = driverData.radar
        val settings = driverData.radar.load()
        // indexOfFirst gives -1 when nothing is selected, so no template is reselected then.
        // Removing the selected position 0 from [A, B] leaves B selected.
        val droppedTemplateIsSelected = settings.templates.indexOfFirst { it.selected } == position
        settings.templates.removeAt(position)
        if (droppedTemplateIsSelected) {
            settings.templates.firstOrNull()?.selected = true
        }
        // Saving settings back to the store is what keeps the mutated list; mutating templates
        // alone is not enough.
        radar.save(settings)
        pushTemplates()
        onFiltersCallback.onFiltersChanged()
    }

    override fun getFilter(): Flow<List<FilterTemplate>> {
        return filterSubject.asFlow()
    }

    override fun onTemplateOpened(position: Int) {
        router.openFilterEditor(position)
    }

    override fun onTemplateSelected(position: Int) {
        val radar = driverData.radar
        val settings = driverData.radar.load()
        settings.templates.forEach { it.selected = false }
        // A position outside the list leaves every template unselected.
        settings.templates.getOrNull(position)?.selected = true
        radar.save(settings)
        WSOrdersViewApply.request("driver.current")
        WSAutoOfferSetMaxRadius.request()
        pushTemplates()
        onFiltersCallback.onFiltersChanged()
    }

    fun notifyFiltersChanged() {
        onFiltersCallback.onFiltersChanged()
    }

}
