/*
 * Edits one radar filter template held as the current value of a conflated broadcast channel. The
 * channel starts with a default template, and onAttach replaces it with the stored template at
 * templateIndex when one exists. Each UI flow maps that value to a label, a formatted string or a
 * toggle state. The setters change fields on the current object in place and send it again so
 * collectors receive the new state. save writes the template back to driverData.radar, then calls
 * the callback and detaches through the router.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.orderprogress.radar.RadarTemplate
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class FilterEditorInteractor(
    override val templateIndex: Int,
    private val driverData: DriverState,
    private val callback: RadarEditorCallback
) : Interactor(),
    FilterEditorPresenter {


    /**
     * Conflated, so late collectors see only the latest template; the default keeps value readable
     * before onAttach.
     */
    private val settingsChannel =
        ConflatedBroadcastChannel(
            RadarTemplate(
                250,
                0.5f,
                false,
                false,
                Navigation.getAppContext().getString(R.string.view_radar_editor_no_name),
                false,
                false
            )
        )
    override val titleFlow = settingsChannel.asFlow().map { it.label }
    /**
     * Example: a factor of 0.5 renders as "0.5 " followed by the localized distance unit.
     */
    override val distanceFlow = settingsChannel.asFlow().map {
        "${it.factor} ${Navigation.getAppContext().getString(R.string.distance_string)}"
    }
    override val costFlow = settingsChannel.asFlow().map { "${it.limit} ₽" }
    override val kmEnabledFlow = settingsChannel.asFlow().map { it.alertEnabled }
    override val costEnabledFlow = settingsChannel.asFlow().map { it.hasLimit }


    override fun onAttach() {
        // getOrNull returns null for an index out of range, including -1, so a new filter keeps
        // the default template.
        driverData.radar.load().templates.getOrNull(templateIndex)?.let {
            settingsChannel.sendBlocking(it)
        }

    }


    override fun onDistanceClick() {
        filterEditorRouter.showRadiusEditor(settingsChannel.value.factor.toString())
    }

    override fun save() {
        with(settingsChannel.value) {
            // A template needs at least one of the two checks on; otherwise only a toast is shown
            // and nothing is stored.
            if (!hasLimit && !alertEnabled) filterEditorRouter.showToast(R.string.alert_error_cost_and_km)
            else {
                // -1 means a new template, otherwise the template at that index is replaced
                if (templateIndex == -1)
                    // Storage is reloaded before the append, so the saved list is the stored one
                    // plus this template.
                    driverData.radar.run { load().apply { templates.add(this@with) }.let { save(it) } }
                else driverData.radar.run {
                    // set throws IndexOutOfBoundsException if the stored list no longer has this
                    // index.
                    load().apply { templates.set(templateIndex, this@with) }.let { save(it) }
                }
                callback.onSaved()
                filterEditorRouter.canDetach()
            }
        }
    }

    override fun close() {
        filterEditorRouter.canDetach()
    }

    override fun setKmEnabled(enabled: Boolean) {
        settingsChannel.value.apply {
            alertEnabled = enabled
        }.let { settingsChannel.sendBlocking(it) }
    }

    override fun setCostEnabled(enabled: Boolean) {
        settingsChannel.value.apply {
            hasLimit = enabled
        }.let { settingsChannel.sendBlocking(it) }
    }

    override fun onTitleClick() {
        filterEditorRouter.showNameEditor(settingsChannel.value.label)
    }

    override fun onCostClick() {
        filterEditorRouter.showCostEditor(settingsChannel.value.limit.toString())
    }

    fun setTitle(title: String) {
        settingsChannel.value.apply {
            this.label = title
        }.let { settingsChannel.sendBlocking(it) }
    }

    fun setDistanceInput(rawValue: String) {
        settingsChannel.value.apply {
            // toFloat throws NumberFormatException for text that is not a number; the same holds
            // for toInt below.
            factor = rawValue.toFloat()
        }.let { settingsChannel.sendBlocking(it) }
    }

    fun setCostInput(rawValue: String) {
        settingsChannel.value.apply {
            limit = rawValue.toInt()
        }.let { settingsChannel.sendBlocking(it) }
    }


    /**
     * Resolved through getRouter on every access instead of being cached.
     */
    private val filterEditorRouter: FilterEditorRouter
        get() = getRouter()


    interface RadarEditorCallback {
        fun onSaved()
    }
}
