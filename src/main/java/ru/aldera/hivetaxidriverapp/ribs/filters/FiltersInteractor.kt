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

    private val router: FiltersRouter get() = router() as FiltersRouter
    /**
     * Conflated, so a late subscriber gets only the most recent template list, and rapid pushes
     * collapse to the newest one.
     */
    private val filterSubject = ConflatedBroadcastChannel<List<FilterTemplate>>()

    interface FiltersListener {
        fun onFiltersChanged()
    }

    private fun pushTemplates() {
        val autoOfferLocations = driverData.radar.settings
        val list = autoOfferLocations.templateList.map { location ->
            FilterTemplate(
                    location.title,
                    if (location.alertEnabled) location.factor.toString() else null,
                    if (location.hasLimit) location.limit.toFloat().toString() else null,
                    location.selected
            )
        }
        // sendBlocking never suspends here because a conflated channel always accepts the value by
        // replacing the previous one.
        filterSubject.sendBlocking(list)
    }

    override fun onSaved() {
        pushTemplates()
    }

    override fun onBackClicked() {
        // -1 opens the editor with no existing template, as opposed to a list position.
        router.openFilterEditor(-1)
    }

    override fun onDone() {
        (router.interactor() as FiltersInteractor).notifyFiltersChanged()
        Navigation.detach(router)
    }

    override fun onAttach() {
        pushTemplates()
    }

    override fun onTemplateEdited(position: Int) {
        val locations = driverData.radar.settings.templateList
        // An out-of-range position is ignored rather than opening the delete confirmation.
        val template = locations.getOrNull(position)?.title ?: return
        router.confirmDelete(position, template)
    }

    fun removeTemplate(position: Int) {
        val radar = driverData.radar
        val settings = driverData.radar.settings
        // Checked before removal, since removeAt shifts indices and the selected entry could no
        // longer be matched by position.
        val droppedTemplateIsSelected = settings.templateList.indexOfFirst { it.selected } == position
        settings.templateList.removeAt(position)
        if (droppedTemplateIsSelected) {
            // Keeps one template selected after deleting the selected one; if the list is now
            // empty, nothing is selected.
            settings.templateList.firstOrNull()?.selected = true
        }
        // Assigning settings back to radar is what stores the mutated list; mutating templateList
        // alone is not enough.
        radar.settings = settings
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
        val settings = driverData.radar.settings
        // Clears every flag first so at most one template stays selected; an invalid position
        // leaves none selected.
        settings.templateList.forEach { it.selected = false }
        settings.templateList.getOrNull(position)?.selected = true
        radar.settings = settings
        // The server requests are sent after settings are stored, so they follow the newly
        // selected template.
        WSOrdersViewApply.request("driver.current")
        WSAutoOfferSetMaxRadius.request()
        pushTemplates()
        onFiltersCallback.onFiltersChanged()
    }

    fun notifyFiltersChanged() {
        onFiltersCallback.onFiltersChanged()
    }

}
