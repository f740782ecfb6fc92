/*
 * Builds and manages the list of navigator apps offered for selection. Apps from driver settings
 * are split into enabled entries, then a header, then disabled entries. Tapping a disabled entry
 * opens its store page. Selecting an enabled entry marks it chosen, notifies the callback and
 * writes its position to settings. selectedPosition caches the chosen index and is kept in step
 * with the isChosen flags.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.data.AppInfo
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.navigators.apps.NavigatorState

class NavigatorsInteractor(
        settingsDriver: DriverSettings,
        onSelectedNavigatorCallback: NavigatorCallback)
    : Interactor(), NavigatorsPresenter {

    private val router: NavigatorsRouter get() = getRouter()

    private val settingsDriver: DriverSettings
    private val callback: NavigatorCallback

    /**
     * -1 means unknown, so the getter scans for the first chosen installed item and caches the
     * result. If none is chosen, indexOfFirst returns -1 again and the scan repeats on every read.
     */
    override var selectedPosition = -1
        get() {
            if (field == -1) {
                field = navigatorsList.indexOfFirst { it is NavigatorState.Installed && it.isChosen }
            }
            return field
        }

    private val navigatorInfos: List<AppInfo>
    override val navigatorsList: ArrayList<NavigatorState>

    interface NavigatorCallback {
        fun onNavigatorSelected(title: String)
    }

    init {
        this.settingsDriver = settingsDriver
        this.callback = onSelectedNavigatorCallback
        this.navigatorInfos = settingsDriver.navigatorAppsInfo
        navigatorsList = ArrayList()
        val selectedNavigator = settingsDriver.naviApp

        // Сортируем приложения
        val installedNavigators = navigatorInfos.filter { it.enabled }
        val notInstalledNavigators = navigatorInfos.filter { !it.enabled }

        // Добавляем в список навигаторов
        navigatorsList.addAll(installedNavigators.map {
            // An installed entry starts chosen when its package matches the navigator currently
            // saved in settings.
            NavigatorState.Installed(it.uid, it.name, it.packageName == selectedNavigator.packageName)
        })

        // The header always sits between the two groups, even when either is empty. With 2
        // installed apps it lands at index 2.
        navigatorsList.add(NavigatorState.Header)

        navigatorsList.addAll(notInstalledNavigators.map {
            NavigatorState.NotInstalled(it.name)
        })
    }

    /**
     * Only not-installed entries react here. Installed ones are picked through selectPosition, and
     * the header does nothing.
     */
    override fun onItemClicked(position: Int) {
        val item = navigatorsList[position]
        when (item) {
            is NavigatorState.NotInstalled -> {
                // Maps the entry back to its AppInfo by display name. If two apps share a name,
                // the first one is used.
                val navigatorInfo = navigatorInfos.find { it.name == item.navigatorTitle }
                if (navigatorInfo != null) {

                    val packageName = navigatorInfo.packageName
                    // Nothing is launched without a current activity, since startActivity needs
                    // one.
                    val activity = Navigation.currentActivity()

                    if (activity != null) {
                        // If starting the market link throws, the stack trace is printed and an
                        // error toast is shown instead.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("market://details?id=$packageName")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()

                            Toast.makeText(activity, R.string.error_load_market, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            is NavigatorState.Installed -> {
            }
            is NavigatorState.Header -> {
            }
        }
    }

    /**
     * Clears the old choice before setting the new one, so at most one installed item ends up
     * chosen. Items are replaced with copies rather than mutated.
     */
    override fun selectPosition(position: Int) {
        // Сбрасываем предыдущую позицию
        if (selectedPosition != -1) {
            var previousItem = navigatorsList[selectedPosition]
            if (previousItem is NavigatorState.Installed) {
                previousItem = previousItem.copy(isChosen = false)
                navigatorsList[selectedPosition] = previousItem
            }
        }

        // Выбираем текущую позицию
        val newItem = navigatorsList[position]
        // A non-installed position only updates selectedPosition; the callback and settings are
        // left untouched.
        if (newItem is NavigatorState.Installed) {
            navigatorsList[position] = newItem.copy(isChosen = true)
            callback.onNavigatorSelected(newItem.navigatorTitle)
            // Saves the item's own position value, not its list index, as naviVersion.
            settingsDriver.naviVersion = newItem.position
        }
        selectedPosition = position
    }

    /**
     * Removes this screen's router from navigation.
     */
    override fun onCloseClicked() {
        Navigation.detach(router)
    }
}
