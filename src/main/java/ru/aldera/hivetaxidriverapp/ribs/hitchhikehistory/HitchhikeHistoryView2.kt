/*
 * Contract the history screen uses: it reads items, redraws on the update and range flows, and
 * forwards item taps, paging requests and back navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.model.HistoryItem2

interface HitchhikeHistoryView2 : RibModel {
    fun onItemAction(active: Boolean, id: Long)
    fun loadItems()
    fun navigateBack()

    fun getRangeUpdates(): Flow<Pair<Int, Int>>

    fun getUpdates(): Flow<Any?>

    val items: List<HistoryItem2>
}
