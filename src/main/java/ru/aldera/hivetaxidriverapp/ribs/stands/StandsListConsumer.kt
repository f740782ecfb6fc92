/*
 * Function object that hands each emitted stand list to the adapter's setStands.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import ru.aldera.hivetaxidriverapp.ribs.stands.item.StandItem

internal class StandsListConsumer(private val adapter: StandsAdapter) : (List<StandItem>) -> Unit {
    override fun invoke(standUiModels: List<StandItem>) {
        adapter.setStands(standUiModels)
    }
}
