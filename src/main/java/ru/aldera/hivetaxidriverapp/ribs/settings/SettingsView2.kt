/*
 * Contract through which the settings view triggers presenter actions, reads the row list and
 * watches which row changed.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection
import java.util.LinkedList

interface SettingsView2 : RibModel {

    fun openDocuments()

    fun showLocalePicker()

    fun showThemePicker()

    fun setOfferPopupsEnabled(value: Boolean)

    fun showAbout()

    fun openProfile()

    fun goBack()

    /**
     * Holds an index of a row to redraw, then null again.
     */
    val stateFlow: StateFlow<Int?>

    fun showGeolocationPicker()

    fun showSupport()

    fun showMapPicker()

    /**
     * Rows in display order; the element type allows null.
     */
    val settingsItems: LinkedList<Selection?>

    fun showContacts()
}
