/*
 * Contract between the stands view and its interactor: a flow of stand rows, selecting a stand by
 * id, and going back.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.stands.item.StandItem

interface StandsViewModel : RibModel {

    fun observeStands(): Flow<List<StandItem>>

    fun selectStand(standId: Long)
    fun navigateBack()

}
