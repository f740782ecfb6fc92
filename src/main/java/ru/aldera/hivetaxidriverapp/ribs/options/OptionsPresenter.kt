/*
 * Contract the view uses: the option list, change and toggle-result flows, and the toggle and back
 * actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.options.h.Option

interface OptionsPresenter : RibModel {
    val optionItems: List<Option>
    val optionsUpdates: Flow<Any?>
    val toggleEvents: Flow<Long?>
    fun toggleOption(optionId: Long)
    fun onBack()
}
