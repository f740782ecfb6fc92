package ru.aldera.hivetaxidriverapp.ribs.navigators.apps

/**
 * One row of the navigator list: an installed app (position is its index in the settings' list of
 * navigators), the header before the apps that are not installed, or such an app.
 */
sealed class NavigatorState {
    data class Installed(val position: Int, val navigatorTitle: String, val isChosen: Boolean) : NavigatorState()

    object Header : NavigatorState()

    data class NotInstalled(val navigatorTitle: String) : NavigatorState()
}
