/*
 * Backs the settings screen. At construction it builds an ordered list of Selection rows from
 * DriverSettings, AppConfig and AuthPreferences. It opens pickers and dialogs through the router
 * and applies the choices they report back. Each change handler writes the new value to
 * DriverSettings and replaces the matching row in settingsItems by type. Several handlers then
 * push the row index into stateFlow and reset it to null, while language and theme changes
 * recreate the current activity instead. Logout and server change only show a toast while
 * driverData.active is set.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.widget.Toast
import androidx.collection.ArrayMap
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.AuthPreferences
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.About
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.ChangeServer
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.DeleteProfile
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Sound
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Feedback
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Font
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Geolocation
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Language
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Logout
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Map2
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Navigator
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.NewOrderNotification
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Support
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection.Theme
import java.util.Arrays
import java.util.Locale
import java.util.LinkedList
import kotlin.math.roundToInt

class SettingsPresenter(
    private val settingsDriver: DriverSettings,
    private val settingsStore: AuthPreferences,
    private val driverData: DriverState,
    private val config: AppConfig,
    private val dbHelper: GpsDbHelper,
    private val locationMonitor: LocationMonitor
) : Interactor(),
        SettingsView2,
        NavigatorsInteractor.NavigatorCallback,
        FontDialogInteractor.FontSizeListener {

    /**
     * Looked up through getRouter() on every access rather than cached in a field.
     */
    private val settingsRouter: SettingsRouter
        get() = getRouter()

    /**
     * Handlers set this to a changed row index and straight back to null, so a later change to the
     * same row is still a new value; a StateFlow ignores an assignment equal to its current value.
     */
    override val stateFlow = MutableStateFlow<Int?>(null)
    /**
     * Assigned once in init. Handlers replace entries in place at the first item of the wanted
     * Selection type, so only that first match of a type is ever updated.
     */
    override val settingsItems: LinkedList<Selection?>

    /**
     * Copies the map keys into an array and sorts them in natural String order, e.g. keys English,
     * Deutsch give [Deutsch, English].
     */
    private fun sortedLocaleKeys(map: ArrayMap<String, LocaleEntry>): Array<String> {
        val keys = arrayOfNulls<String>(map.size)
        for (index in keys.indices) {
            keys[index] = map.keyAt(index)
        }
        Arrays.sort(keys)
        // Every slot was filled from keyAt in the loop above, so no nulls remain for the cast to a
        // non-null array.
        @Suppress("UNCHECKED_CAST")
        return keys as Array<String>
    }

    /**
     * Turns a locale code into its language name written in that same language, with the first
     * letter upper-cased; "sys" yields an empty string.
     */
    private fun toDisplayName(localeCode: String): String {
        var localeCode = localeCode
        if ("sys" == localeCode) {
            return ""
        }
        // These locales are shown under the Russian display name
        for (replaceWith in arrayOf<String>("be", "kk", "uk", "am")) {
            if (replaceWith == localeCode) {
                localeCode = "ru"
                break
            }
        }
        // Both "my" here and "iq" on the next line are shown under the English name.
        if ("my" == localeCode) {
            localeCode = "en"
        }
        localeCode = if ("iq" == localeCode) "en" else localeCode
        val locale = Locale(localeCode)
        // Names the language in itself, e.g. Locale("ru") gives "русский", which is returned as
        // "Русский".
        val displayName = locale.getDisplayName(locale)
        return displayName.substring(0, 1).uppercase(Locale.getDefault()) + displayName.substring(1)
    }

    /**
     * Keys each supported code by its display name, then rebuilds the map in sorted key order.
     * Codes that share a name, such as be and ru (both Russian), collapse to one entry, and the
     * code written last wins.
     */
    private fun buildLocaleMap(): ArrayMap<String, LocaleEntry> {
        val unsorted = ArrayMap<String, LocaleEntry>()
        val localeBuild = settingsDriver.getSupportedLocales()
        for (index in localeBuild.indices) {
            val locale = localeBuild[index]
            unsorted[toDisplayName(locale)] = LocaleEntry(index, locale)
        }
        val sorted = ArrayMap<String, LocaleEntry>()
        val sortedKeys = sortedLocaleKeys(unsorted)
        for (index in sortedKeys.indices) {
            // The stored index is the position in sorted order. showLocalePicker adds one to it to
            // skip the leading system entry.
            sorted[sortedKeys[index]] = LocaleEntry(index, unsorted[sortedKeys[index]]!!.localeString)
        }
        return sorted
    }

    /**
     * Pairs a locale code with its row position in the sorted picker list.
     */
    private class LocaleEntry(index: Int, localeString: String) {
        val index: Int = index
        val localeString: String = localeString
    }

    override fun openDocuments() {
        this.settingsRouter.showSoundSettings()
    }

    /**
     * The dialog list is the system-language label followed by the sorted names, so position 0
     * means "sys" and position n is sorted key n-1. E.g. with keys [Deutsch, English] and stored
     * code "en", English has index 1 and row 2 is preselected.
     */
    override fun showLocalePicker() {
        val localeMap = buildLocaleMap()
        val localeKeys = sortedLocaleKeys(localeMap)
        val localesList = listOf(settingsDriver.getLocalSystemName()).toList() + localeKeys
        val localeCode = settingsDriver.localeSettingsConfig
        val currentSelection: Int
        if ("sys" == localeCode) {
            currentSelection = 0
        } else {
            var localeKey = toDisplayName(if ("my" == localeCode) "en" else localeCode)
            if (localeKey.isEmpty()) {
                localeKey = "sys"
            }
            currentSelection = if (localeMap.containsKey(localeKey)) {
                localeMap[localeKey]!!.index + 1
            } else {
                // A name missing from the map preselects row 1, the first real locale, not the
                // system row.
                1
            }
        }
        this.settingsRouter.showLanguageDialog(localesList.toTypedArray(), currentSelection)
    }

    override fun showThemePicker() {
        // Maps the stored style to dialog rows: Light is 0, Dark is 1 and anything else is 2, the
        // same mapping used in init.
        val currentSelection: Int = when (settingsDriver.getAutoScreenValue()) {
            R.style.AppTheme_Dark -> { 1 }
            R.style.AppTheme_Light -> { 0 }
            else -> { 2 }
        }
        this.settingsRouter.showThemeDialog(currentSelection)
    }

    /**
     * Replaces the row in place but does not emit on stateFlow.
     */
    override fun setOfferPopupsEnabled(enabled: Boolean) {
        settingsDriver.setShowBoxOrder(enabled)
        val index = settingsItems.indexOfFirst { it is NewOrderNotification }
        if (index > -1) {
            settingsItems[index] = NewOrderNotification(enabled)
        }
    }

    /**
     * Stores the scale as a rounded percentage, e.g. 1.15f becomes 115.
     */
    override fun onFontScaleChanged(fontScale: Float) {
        val index = settingsItems.indexOfFirst { it is Font }
        if (index > -1) {
            settingsItems[index] = Font((fontScale * 100.0f).roundToInt())
            stateFlow.value = index
            stateFlow.value = null
        }
    }

    /**
     * Opens the font dialog; this class is its FontSizeListener, and onFontScaleChanged updates
     * the Font row.
     */
    override fun showAbout() {
        this.settingsRouter.showFontDialog()
    }

    override fun openProfile() {
        this.settingsRouter.showDeleteProfileDialog()
    }

    override fun goBack() {
        Navigation.detach(settingsRouter)
    }

    /**
     * The order matters: clear the session, finish the current activity, stop background work,
     * then launch ActivityStart again.
     */
    fun onChangeServer() {
        if (driverData.active) {
            Toast.makeText(Navigation.getAppContext(), R.string.message_need_shift_end_for_change_server, Toast.LENGTH_LONG).show()
        } else {
            settingsStore.clearSession()
            Navigation.currentActivity()?.finish()
            App.instance.stopWork()
            ActivityStart.launch(Navigation.getAppContext())
        }
    }

    /**
     * The selection is stored as given, but only 1 and 2 reach the monitor unchanged. Any other
     * index, e.g. 5, starts it with 0.
     */
    fun onGeolocationChanged(index: Int) {
        settingsDriver.setSelectedGeolocation(index)
        val value = when (index) {
            1 -> 1
            2 -> 2
            else -> 0
        }
        locationMonitor.start(value.toByte())
        val geoIndex = settingsItems.indexOfFirst { it is Geolocation }
        if (geoIndex > -1) {
            settingsItems[geoIndex] = Geolocation(settingsDriver.selectedGeolocationName)
            stateFlow.value = geoIndex
            stateFlow.value = null
        }
    }

    /**
     * Rebuilds the same list as showLocalePicker, so position must index that list. Position 0
     * picks "sys"; any other position looks up the code by display name.
     */
    fun onLocaleChanged(position: Int) {
        val newLocale = if (position == 0) {
            "sys"
        } else {
            val localeMap = buildLocaleMap()
            val localesList = listOf(settingsDriver.getLocalSystemName()).toList() + sortedLocaleKeys(localeMap)
            localeMap[localesList[position]]!!.localeString
        }

        settingsDriver.setLocaleConfig(newLocale)
        val languageIndex = settingsItems.indexOfFirst { it is Language }
        if (languageIndex > -1) {
            settingsItems[languageIndex] = Language(toDisplayName(newLocale))
        }
        // Recreating the activity rebuilds the screen, so this handler does not emit on stateFlow.
        Navigation.currentActivity()?.recreate()
    }

    fun onMapChanged(index: Int) {
        settingsDriver.setSelectedMap(index)
        val mapIndex = settingsItems.indexOfFirst { it is Map2 }
        if (mapIndex > -1) {
            settingsItems[mapIndex] = Map2(settingsDriver.selectedMapName)
            stateFlow.value = mapIndex
            stateFlow.value = null
        }
    }

    /**
     * Row 0 is Light, 1 is Dark and any other index maps to the fixed fallback value. Nothing
     * changes while the order handler reports an order in progress, and the activity is recreated
     * only when the style differs from the stored one.
     */
    fun onThemeChanged(index: Int) {
        val newTheme = when (index) {
            0 -> R.style.AppTheme_Light
            1 -> R.style.AppTheme_Dark
            else -> -31195075
        }
        if (driverData.handler.hasInProgressOrder()) {
            return
        }
        if (newTheme != settingsDriver.getAutoScreenValue()) {
            settingsDriver.setScreenTheme(newTheme)
            val themeIndex = settingsItems.indexOfFirst { it is Theme }
            if (themeIndex > -1) {
                settingsItems[themeIndex] = Theme(index)
            }
            Navigation.currentActivity()?.recreate()
        }
    }

    fun onLogout() {
        if (driverData.active) {
            Toast.makeText(Navigation.getAppContext(), R.string.message_need_shift_end, Toast.LENGTH_LONG).show()
            return
        }
        // Clears both preference stores and the news, then deletes every push_news row while
        // holding a lock on dbHelper. A failed delete is only printed, and the database is closed
        // either way before the activity finishes and work stops.
        settingsStore.clearAll()
        settingsDriver.clearAll()
        dbHelper.clearNews()
        synchronized(dbHelper) {
            val db = dbHelper.writableDatabase
            try {
                db.delete("push_news", null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            db.close()
        }
        Navigation.currentActivity()?.finish()
        App.instance.stopWork()
    }

    override fun showGeolocationPicker() {
        val names = settingsDriver.geolocationArray
        val selected = settingsDriver.getSelectedGeolocation()
        this.settingsRouter.showGeolocationDialog(names, selected)
    }

    /**
     * Callback from NavigatorsInteractor with the chosen name; updates the Navigator row and emits
     * its index.
     */
    override fun onNavigatorSelected(selectedNavigatorName: String) {
        val index = settingsItems.indexOfFirst { it is Navigator }
        if (index > -1) {
            settingsItems[index] = Navigator(selectedNavigatorName)
            stateFlow.value = index
            stateFlow.value = null
        }
    }

    override fun showSupport() {
        this.settingsRouter.showChangeServerDialog()
    }

    override fun showMapPicker() {
        this.settingsRouter.showMapDialog(AppConstants.MAPS, settingsDriver.getSelectedMapIndex())
    }

    /**
     * Opens the navigator list, whose choice returns through onNavigatorSelected.
     */
    override fun showContacts() {
        this.settingsRouter.showNavigators()
    }

    /**
     * Builds the rows in display order, starting with Logout and ending with Sound. The new-order
     * switch appears only when the notification mode is 2. The map row appears only when
     * AppConstants.MAPS is non-empty, and DeleteProfile only when other organizations exist.
     */
    init {
        val themeIndex = when (settingsDriver.getAutoScreenValue()) {
            R.style.AppTheme_Dark -> 1
            R.style.AppTheme_Light -> 0
            else -> 2
        }
        val showNewOrderNotification = config.getOrderNotificationMode() == 2
        val hasMaps = AppConstants.MAPS.isNotEmpty()
        val hasOtherOrganizations = settingsStore.hasOtherOrganizations()
        val navigator = Navigator(settingsDriver.getNaviApp().name)
        // Text size is shown as a percentage, using the same conversion as onFontScaleChanged.
        val font = Font((settingsDriver.getTextSize() * 100.0f).roundToInt())
        val newOrderNotification = if (showNewOrderNotification) {
            NewOrderNotification(settingsDriver.isShowBoxOrder())
        } else {
            null
        }
        val theme = Theme(themeIndex)
        val language = Language(toDisplayName(settingsDriver.localeSettingsConfig))
        val map = Map2(settingsDriver.selectedMapName)
        val geolocation = Geolocation(settingsDriver.selectedGeolocationName)
        val items = LinkedList<Selection?>()
        items.add(Logout)
        if (newOrderNotification != null) {
            items.add(newOrderNotification)
        }
        items.add(theme)
        items.add(language)
        items.add(font)
        items.add(ChangeServer)
        items.add(geolocation)
        items.add(Feedback)
        items.add(Support)
        items.add(navigator)
        if (hasMaps) {
            items.add(map)
        }
        items.add(Feedback)
        items.add(About)
        if (hasOtherOrganizations) {
            items.add(DeleteProfile)
        }
        items.add(Sound)
        settingsItems = items
    }
}
