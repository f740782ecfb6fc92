package ru.aldera.hivetaxidriverapp.ribs.stands

import kotlinx.coroutines.z1.b

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.stands.item.StandItem

/**
 * Contract used by StandsView: a stream of stands to show, a selection action and back navigation.
 */
interface StandsViewModel : RibModel {

    fun observeStands(): b<List<StandItem>>

    fun selectStand(standId: Long)
    fun navigateBack()

}
