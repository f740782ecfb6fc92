/*
 * Contract the view relies on: it reads the list and the selected index, and reports taps,
 * selections and closing.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.navigators.apps.NavigatorState

interface NavigatorsPresenter : RibModel {
    val selectedPosition: Int
    val navigatorsList: List<NavigatorState>

    fun onItemClicked(position: Int)
    fun selectPosition(position: Int)
    fun onCloseClicked()
}
