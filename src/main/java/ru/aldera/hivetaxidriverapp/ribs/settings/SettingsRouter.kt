/*
 * Opens the settings screen's dialogs and sub-screens and routes their results back to the
 * settings interactor. Every show method follows the same steps. It builds a child component from
 * a builder that SettingsComponent exposes and wraps it in that child's router. It then gives the
 * child interactor its router through withRouter, calls onAttach and pushes the router through
 * Navigation. Picker dialogs get a title and an option list, and their OK action forwards the
 * chosen index to a matching interactor method. Confirm dialogs forward a single action.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsRouter
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceDialogModel
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsRouter

class SettingsRouter(component: SettingsComponent) :
    BaseViewRouter<SettingsView, SettingsView2, SettingsPresenter, SettingsComponent>(component) {

    /**
     * Detaches this router from Navigation as a side effect and always allows the detach, so even
     * a caller that only asks whether detaching is possible triggers it.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * Each call creates a new SettingsView bound to the router's viewModel.
     */
    override fun createView(parentViewGroup: ViewGroup): SettingsView {
        return SettingsView(viewModel, parentViewGroup)
    }

    /**
     * The dialog model takes title, message, confirm label and cancel label positionally, and all
     * four strings are read from the application context rather than from the view.
     */
    fun showChangeServerDialog() {
        val dialogModel = DefaultDialogModel(Navigation.getAppContext().getString(R.string.warning),
                Navigation.getAppContext().getString(R.string.change_server_message),
                Navigation.getAppContext().getString(R.string.ok_text),
                Navigation.getAppContext().getString(R.string.f_transfer_cancel),
                object : DefaultDialogInteractor.ConfirmAction {
            override fun run() {
                interactor.onChangeServer()
            }
        })
        // Confirm runs interactor.onChangeServer; the cancel button uses the f_transfer_cancel
        // string.
        val dialogRouter = DefaultDialogRouter(component.defaultDialogBuilder().setModel(dialogModel).build())
        // DialogChangeServer and DialogDeleteProfile use the same dialog type and differ only in
        // tag, message and confirm callback.
        dialogRouter.tag = "DialogChangeServer"
        // withRouter must run before push so the dialog can close itself through its router.
        dialogRouter.interactor.withRouter(dialogRouter)
        dialogRouter.interactor.onAttach()
        Navigation.push(dialogRouter, false)
    }

    /**
     * values and selectedIndex come from the caller, and the dialog reports back only an index
     * into values, which onGeolocationChanged has to read against the same array.
     */
    fun showGeolocationDialog(values: Array<String>, selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_choose_geolocation)
        val args = ChoiceDialogModel(title, values, selectedIndex, onOkAction = object : ChoiceDialogModel.OkAction {
            // The index i is a position in the values array, and the callback always returns true
            // after forwarding it.
            override fun onOkSelected(i: Int): Boolean {
                interactor.onGeolocationChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().setArgs(args).build())
        dialogRouter.tag = "GeolocationDialog"
        val dialogInteractor = dialogRouter.interactor
        dialogInteractor.withRouter(dialogRouter)
        // onAttach runs after withRouter and before push, so the dialog is set up with its
        // router already in place.
        dialogInteractor.onAttach()
        Navigation.push(dialogRouter, false)
    }

    /**
     * Follows the same flow as showGeolocationDialog and differs only in title, tag and the
     * interactor method, onMapChanged, that receives the chosen index.
     */
    fun showMapDialog(values: Array<String>, selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_choose_map)
        val args = ChoiceDialogModel(title, values, selectedIndex, onOkAction = object : ChoiceDialogModel.OkAction {
            override fun onOkSelected(i: Int): Boolean {
                interactor.onMapChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().setArgs(args).build())
        dialogRouter.tag = "MapDialog"
        val dialogInteractor = dialogRouter.interactor
        dialogInteractor.withRouter(dialogRouter)
        dialogInteractor.onAttach()
        Navigation.push(dialogRouter, false)
    }

    /**
     * The chosen index goes to onLocaleChanged and has meaning only as a position in dataArr.
     */
    fun showLanguageDialog(dataArr: Array<String>, selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_language_dialog_title)
        val args = ChoiceDialogModel(title, dataArr, selectedIndex, onOkAction = object : ChoiceDialogModel.OkAction {
            override fun onOkSelected(i: Int): Boolean {
                interactor.onLocaleChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().setArgs(args).build())
        dialogRouter.tag = "LanguageDialog"
        val dialogInteractor = dialogRouter.interactor
        dialogInteractor.withRouter(dialogRouter)
        dialogInteractor.onAttach()
        Navigation.push(dialogRouter, false)
    }

    /**
     * Unlike the other pickers, this one takes its options from the arrTheme string array
     * resource. selectedIndex and the index passed to onThemeChanged are therefore positions in
     * that array; for example, selectedIndex 1 marks its second entry.
     */
    fun showThemeDialog(selectedIndex: Int) {
        val title = Navigation.getAppContext().getString(R.string.view_settings_choose_theme)
        val themes = Navigation.getAppContext().resources.getStringArray(R.array.arrTheme)
        val args = ChoiceDialogModel(title, themes, selectedIndex, onOkAction = object : ChoiceDialogModel.OkAction {
            override fun onOkSelected(i: Int): Boolean {
                interactor.onThemeChanged(i)
                return true
            }
        })
        val dialogRouter = SingleChoiceDialogRouter(component.singleChoiceDialogBuilder().setArgs(args).build())
        dialogRouter.tag = "ThemeDialog"
        val dialogInteractor = dialogRouter.interactor
        dialogInteractor.withRouter(dialogRouter)
        dialogInteractor.onAttach()
        Navigation.push(dialogRouter, false)
    }

    /**
     * Uses the same warning title, buttons and dialog type as showChangeServerDialog; only the
     * message, tag and confirm action differ.
     */
    fun showDeleteProfileDialog() {
        val dialogModel = DefaultDialogModel(Navigation.getAppContext().getString(R.string.warning),
                Navigation.getAppContext().getString(R.string.delete_profile_message),
                Navigation.getAppContext().getString(R.string.ok_text),
                Navigation.getAppContext().getString(R.string.f_transfer_cancel),
                object : DefaultDialogInteractor.ConfirmAction {
            override fun run() {
                // Confirming profile deletion calls interactor.onLogout.
                interactor.onLogout()
            }
        })
        val dialogRouter = DefaultDialogRouter(component.defaultDialogBuilder().setModel(dialogModel).build())
        dialogRouter.tag = "DialogDeleteProfile"
        dialogRouter.interactor.withRouter(dialogRouter)
        dialogRouter.interactor.onAttach()
        Navigation.push(dialogRouter, false)
    }

    /**
     * The interactor is passed as the navigators callback, so the child screen reports straight
     * back to settings; no tag is set.
     */
    fun showNavigators() {
        val navigatorsRouter = NavigatorsRouter(component.navigatorsBuilder()
                .setCallback(interactor)
                .build())
        navigatorsRouter.interactor.withRouter(navigatorsRouter)
        navigatorsRouter.interactor.onAttach()
        // Uses the single-argument push, while the dialogs pass false.
        Navigation.push(navigatorsRouter)
    }

    /**
     * Registers the settings interactor as the font dialog's listener.
     */
    fun showFontDialog() {
        val fontDialogRouter = FontDialogRouter(component.fontDialogBuilder()
                .setListener(interactor)
                .build())
        fontDialogRouter.tag = "FontDialog"
        fontDialogRouter.interactor.withRouter(fontDialogRouter)
        fontDialogRouter.interactor.onAttach()
        // Pushed like a screen, not as a dialog, unlike the other dialogs.
        Navigation.push(fontDialogRouter)
    }

    /**
     * The sound settings builder gets no callback or listener, so no result flows back to
     * settings.
     */
    fun showSoundSettings() {
        val soundSettingsRouter = SoundSettingsRouter(component.soundSettingsBuilder().build())
        val soundSettingsInteractor = soundSettingsRouter.interactor
        soundSettingsInteractor.withRouter(soundSettingsRouter)
        // Same order as the pickers: set the router, then onAttach, then push.
        soundSettingsInteractor.onAttach()
        Navigation.push(soundSettingsRouter)
    }
}
