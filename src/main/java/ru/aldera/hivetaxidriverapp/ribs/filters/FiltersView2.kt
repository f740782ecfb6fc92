/*
 * Contract between the filters screen and its interactor: a flow of template lists, plus callbacks
 * keyed by list position.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface FiltersView2 : RibModel {
    fun getFilter(): Flow<List<FilterTemplate>>
    fun onTemplateSelected(position: Int)
    fun onTemplateOpened(position: Int)
    fun onTemplateEdited(position: Int)
    fun onBackClicked()
    fun onDone()
}
