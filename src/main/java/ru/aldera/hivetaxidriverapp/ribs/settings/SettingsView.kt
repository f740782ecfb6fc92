/*
 * Shows the settings list in a RecyclerView under a toolbar and turns user actions into calls on
 * the SettingsView2 view model. The adapter is built once at construction from
 * viewModel.settingsItems, with two callbacks: a row click, dispatched by setting type, and a
 * switch toggle. On attach the view wires the toolbar's back action and the recycler, then
 * observes stateFlow, which redraws single rows by position.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.settings.adapter.SettingItem
import ru.aldera.hivetaxidriverapp.ribs.settings.adapter.SettingItem.Setting.SettingType
import ru.aldera.hivetaxidriverapp.ribs.settings.adapter.SettingsAdapter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.hideKeyboardSafely

@SuppressLint("ViewConstructor")
class SettingsView constructor(
        viewModel: SettingsView2,
        parent: ViewGroup
) : BaseFrameLayout<SettingsView2>(viewModel, parent.getContext()) {

    /**
     * Both lateinit fields must be bound before onAttachedToWindow reads them, or the access
     * throws.
     */
    @BindView(R.id.fragment_settings_toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.rv_view_settings)
    lateinit var optionsRecycler: RecyclerView

    private val adapter: SettingsAdapter

    override val layoutId: Int = R.layout.view_settings

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(resources.getString(R.string.setings_header))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.goBack()
            }
        })

        // This runs on every attach, so reattaching resets the layout manager and assigns the same
        // adapter again.
        optionsRecycler.layoutManager = LinearLayoutManager(optionsRecycler.getContext())
        optionsRecycler.adapter = adapter
        optionsRecycler.setHasFixedSize(true)

        // Each non-null value is an adapter position, and only that row is rebound: emitting 3
        // refreshes the fourth item, while null is ignored.
        observe(viewModel.stateFlow) {
            it?.apply { adapter.notifyItemChanged(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hides any open keyboard when the screen leaves the window.
        hideKeyboardSafely(this)
    }

    /**
     * The adapter is created once per view and lives as long as the view, unlike the recycler
     * setup, which repeats on each attach.
     */
    init {
        adapter = SettingsAdapter(::onSettingClick, ::onSettingSwitchStateChanged, viewModel.settingsItems)
    }

    /**
     * Setting types not listed here fall through to else and do nothing when clicked.
     */
    private fun onSettingClick(setting: SettingItem.Setting) {
        when (setting.settingType) {
            SettingType.THEME -> viewModel.showThemePicker()
            SettingType.FONT -> viewModel.showAbout()
            SettingType.SOUND -> viewModel.openDocuments()
            SettingType.GEOLOCATION -> viewModel.showGeolocationPicker()
            SettingType.MAP -> viewModel.showMapPicker()
            SettingType.LANGUAGE -> viewModel.showLocalePicker()
            SettingType.NAVIGATOR -> viewModel.showContacts()
            SettingType.DELETE_PROFILE -> viewModel.openProfile()
            SettingType.CHANGE_SERVER -> viewModel.showSupport()
            else -> {}
        }
    }

    private fun onSettingSwitchStateChanged(enabled: Boolean, setting: SettingItem.Setting) {
        when (setting.settingType) {
            // Only the new-order notification row has a switch; it turns offer pop-ups on or off.
            SettingType.NEW_ORDER_NOTIFICATION -> viewModel.setOfferPopupsEnabled(enabled)
            else -> {}
        }
    }
}
