/*
 * Sealed set of settings choices: variants with a chosen value carry it as a field, while objects
 * mark actions that need no data.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.selection

sealed class Selection {
    class NewOrderNotification(val enabled: Boolean) : Selection()
    class Theme(val themeId: Int) : Selection()
    class Language(val selectedLanguageName: String) : Selection()
    class Font(val fontId: Int) : Selection()
    class Navigator(val selectedNavigatorName: String) : Selection()
    class Map2(val selectedMapName: String) : Selection()
    class Geolocation(val selectedGeolocationName: String) : Selection()
    object ChangeServer : Selection()
    object DeleteProfile : Selection()
    object Sound : Selection()
    object Logout : Selection()
    object Feedback : Selection()
    object Support : Selection()
    object About : Selection()
}
