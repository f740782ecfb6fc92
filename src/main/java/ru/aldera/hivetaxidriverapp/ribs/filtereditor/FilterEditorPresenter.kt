/*
 * Contract between the filter editor view and its interactor: the view collects the flows to
 * render the template and sends clicks and toggles through the methods.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface FilterEditorPresenter : RibModel {

    val costFlow: Flow<String>

    val kmEnabledFlow: Flow<Boolean>

    val titleFlow: Flow<String>

    val distanceFlow: Flow<String>

    val costEnabledFlow: Flow<Boolean>

    /**
     * -1 marks a new template; any other value is a position in the stored list.
     */
    val templateIndex: Int

    fun onDistanceClick()

    fun onTitleClick()

    fun onCostClick()

    fun setKmEnabled(enabled: Boolean)

    fun setCostEnabled(enabled: Boolean)

    fun save()

    fun close()
}
