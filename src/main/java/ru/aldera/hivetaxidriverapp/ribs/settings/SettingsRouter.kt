package ru.aldera.hivetaxidriverapp.ribs.settings

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsInteractor
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsRouter
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.SingleChoiceDialogArgs
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsRouter

/**
 * Router for the settings screen: builds the view and opens each child dialog or screen, wiring
 * every child's presenter back to its own router before attaching it.
 */
class SettingsRouter(component: SettingsComponent) :
    BaseViewRouter<SettingsPresenter, SettingsComponent>(component) {

    /**
     * Detaching always succeeds; the router removes itself from Navigation first so no stale entry
     * is left behind.
     */
    override fun canDetach(): Boolean {
        Navigation.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // Assumes viewModel is a SettingsView2; any other type throws ClassCastException here.
        return SettingsView(viewModel as SettingsView2, parentViewGroup)
    }

    fun showChangeServerDialog() {
        val dialogModel = DefaultDialogModel(Navigation.getAppContext().getString(R.string.warning),
                Navigation.getAppContext().getString(R.string.change_server_message),
                Navigation.getAppContext().getString(R.string.ok_text),
                Navigation.getAppContext().getString(R.string.f_transfer_cancel),
                object : DefaultDialogInteractor.ConfirmAction {
            override fun run() {
                presenter.onChangeServer()
            }
        })
        // Confirm runs presenter.onChangeServer; the cancel button uses the f_transfer_cancel
        // string.
        val dialogRouter = DefaultDialogRouter(component.defaultDialogBuilder().model(dialogModel).build())
        // The tag names this dialog among the others Navigation holds.
        dialogRouter.tag = "DialogChangeServer"
        // bindRouter must run before attachDialog so the dialog can close itself through its
        // router.
        dialogRouter.presenter.bindRouter(dialogRouter)
        Navigation.attachDialog(dialogRouter, true)
    }

    fun showGeolocationDialog(values: Array<String>, selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_choose_geolocation)
        // Returning true from selectItem reports the choice as handled after the presenter gets
        // the picked index.
        val args = SingleChoiceDialogArgs(title, values, selectedIndex, listener = object : SingleChoiceDialogArgs.ItemSelectListener {
            override fun selectItem(i: Int): Boolean {
                presenter.onGeolocationChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().args(args).build())
        dialogRouter.tag = "GeolocationDialog"
        val dialogInteractor = dialogRouter.presenter
        dialogInteractor.bindRouter(dialogRouter)
        // initialize runs after bindRouter and before attach, so the dialog is set up with its
        // router already in place.
        dialogInteractor.initialize()
        Navigation.attachDialog(dialogRouter, true)
    }

    fun showMapDialog(values: Array<String>, selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_choose_map)
        val args = SingleChoiceDialogArgs(title, values, selectedIndex, listener = object : SingleChoiceDialogArgs.ItemSelectListener {
            override fun selectItem(i: Int): Boolean {
                presenter.onMapChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().args(args).build())
        dialogRouter.tag = "MapDialog"
        val dialogInteractor = dialogRouter.presenter
        dialogInteractor.bindRouter(dialogRouter)
        dialogInteractor.initialize()
        Navigation.attachDialog(dialogRouter, true)
    }

    fun showLanguageDialog(dataArr: Array<String>, selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_language_dialog_title)
        val args = SingleChoiceDialogArgs(title, dataArr, selectedIndex, listener = object : SingleChoiceDialogArgs.ItemSelectListener {
            override fun selectItem(i: Int): Boolean {
                presenter.onLocaleChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().args(args).build())
        dialogRouter.tag = "LanguageDialog"
        val dialogInteractor = dialogRouter.presenter
        dialogInteractor.bindRouter(dialogRouter)
        dialogInteractor.initialize()
        Navigation.attachDialog(dialogRouter, true)
    }

    fun showThemeDialog(selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_choose_theme)
        // Theme names come from R.array.arrTheme, so selectedIndex and the index passed to
        // onThemeChanged refer to positions in that array.
        val themes = Navigation.getAppContext().resources.getStringArray(R.array.arrTheme)
        val args = SingleChoiceDialogArgs(title, themes, selectedIndex, listener = object : SingleChoiceDialogArgs.ItemSelectListener {
            override fun selectItem(i: Int): Boolean {
                presenter.onThemeChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().args(args).build())
        dialogRouter.tag = "ThemeDialog"
        val dialogInteractor = dialogRouter.presenter
        dialogInteractor.bindRouter(dialogRouter)
        dialogInteractor.initialize()
        Navigation.attachDialog(dialogRouter, true)
    }

    fun showDeleteProfileDialog() {
        val dialogModel = DefaultDialogModel(Navigation.getAppContext().getString(R.string.warning),
                Navigation.getAppContext().getString(R.string.delete_profile_message),
                Navigation.getAppContext().getString(R.string.ok_text),
                Navigation.getAppContext().getString(R.string.f_transfer_cancel),
                object : DefaultDialogInteractor.ConfirmAction {
            override fun run() {
                // Confirming profile deletion calls presenter.onLogout.
                presenter.onLogout()
            }
        })
        val dialogRouter = DefaultDialogRouter(component.defaultDialogBuilder().model(dialogModel).build())
        dialogRouter.tag = "DialogDeleteProfile"
        dialogRouter.presenter.bindRouter(dialogRouter)
        Navigation.attachDialog(dialogRouter, true)
    }

    fun showNavigators() {
        val navigatorsRouter = NavigatorsRouter(component.navigatorsComponentBuilder()
                .createNavigatorComponentModule((presenter as NavigatorsInteractor.NavigatorCallback))
                .build())
        navigatorsRouter.presenter.bindRouter(navigatorsRouter)
        Navigation.attachRouter(navigatorsRouter)
    }

    fun showFontDialog() {
        val fontDialogRouter = FontDialogRouter(component.fontDialogComponentBuilder()
                .createFontDialogModule((presenter as FontDialogInteractor.FontSizeListener))
                .build())
        fontDialogRouter.tag = "FontDialog"
        fontDialogRouter.presenter.bindRouter(fontDialogRouter)
        // Opened with attachRouter, not attachDialog, unlike the other dialogs.
        Navigation.attachRouter(fontDialogRouter)
    }

    fun showSoundSettings() {
        val soundSettingsRouter = SoundSettingsRouter(component.builderSoundSettings().build())
        val soundSettingsInteractor = soundSettingsRouter.presenter
        soundSettingsInteractor.bindRouter(soundSettingsRouter)
        // Same order as the pickers: bind the router, then initialize, then attach.
        soundSettingsInteractor.initialize()
        Navigation.attachRouter(soundSettingsRouter)
    }
}
