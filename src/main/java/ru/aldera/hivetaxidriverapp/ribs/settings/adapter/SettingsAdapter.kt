/*
 * Renders a list of Selection entries in a RecyclerView as setting rows, section headers and a
 * divider. getItemViewType sorts each entry into one of three view types, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder turns the entry into a SettingItem and fills the
 * holder from it. Row taps and switch toggles are wired to listener objects that receive this
 * adapter and the item. onSettingClick and onSettingCheckedChanged pass those events on to the two
 * constructor callbacks.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.settings.adapter.ItemType.HEADER
import ru.aldera.hivetaxidriverapp.ribs.settings.adapter.ItemType.SETTING
import ru.aldera.hivetaxidriverapp.ribs.settings.adapter.SettingItem.Setting.SettingType
import ru.aldera.hivetaxidriverapp.ribs.settings.selection.Selection
import ru.aldera.hivetaxidriverapp.utils.setVisibleOrGone

/**
 * itemsList is read by position in every override and is held by reference, so a caller that
 * changes it must also notify the adapter. A null entry gets the setting view type but fails the
 * non-null assertion in onBindViewHolder.
 */
class SettingsAdapter(
    private val onItemClickAction: (SettingItem.Setting) -> Unit,
    private val onSwitchStateChanged: (Boolean, SettingItem.Setting) -> Unit,
    private val itemsList: LinkedList<Selection?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only Logout, Support and About become headers, and only Feedback becomes the divider. Every
     * other entry, null included, gets TYPE_SETTING, and onBindViewHolder relies on this when it
     * casts the holder to SettingViewHolder.
     */
    override fun getItemViewType(position: Int) = when(itemsList[position]) {
        Selection.Logout -> TYPE_HEADER
        Selection.Support -> TYPE_HEADER
        Selection.About -> TYPE_HEADER
        Selection.Feedback -> TYPE_DIVIDER
        else -> TYPE_SETTING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An unrecognised view type falls back to the setting layout instead of throwing.
        return when(viewType) {
            TYPE_SETTING -> SettingViewHolder(inflater.inflate(R.layout.item_setting, parent, false))
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_setting_header, parent, false))
            TYPE_DIVIDER -> EmptyViewHolder(inflater.inflate(R.layout.item_divider, parent, false))
            else -> SettingViewHolder(inflater.inflate(R.layout.item_setting, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // There is no else branch, so every Selection case must be listed here. A new case added
        // to Selection would still get TYPE_SETTING from the else in getItemViewType.
        val item = when(val item = itemsList[position]!!) {
            is Selection.NewOrderNotification -> SettingItem.Setting(
                context.getString(R.string.view_settings_offers),
                SettingType.NEW_ORDER_NOTIFICATION,
                R.drawable.ic_setting_offer,
                isChecked = item.enabled,
                isCheckable = true
            )
            is Selection.Theme -> {
                // A themeId of 0 shows the day label and 1 the night label. Any other value, for
                // example 2 or -1, shows the auto label.
                val description = when(item.themeId) {
                    0 -> context.getString(R.string.settings_day)
                    1 -> context.getString(R.string.settings_night)
                    else -> context.getString(R.string.settings_auto)
                }

                SettingItem.Setting(
                    context.getString(R.string.view_settings_theme),
                    SettingType.THEME,
                    R.drawable.ic_setting_theme,
                    description
                )
            }
            is Selection.Language -> {
                val language = item.selectedLanguageName
                // An empty language name shows the system-locale label. Any non-empty name is
                // shown as it is.
                val description = if (language.isEmpty()) {
                    context.getString(R.string.dc_system_local)
                } else {
                    language
                }

                SettingItem.Setting(
                    context.getString(R.string.view_settings_language),
                    SettingType.LANGUAGE,
                    R.drawable.ic_setting_language,
                    description
                )
            }
            is Selection.Font -> SettingItem.Setting(
                context.getString(R.string.view_settings_font),
                SettingType.FONT,
                R.drawable.ic_setting_font_size,
                "${item.fontId}%"
            )
            is Selection.Navigator -> SettingItem.Setting(
                context.getString(R.string.view_settings_navigation),
                SettingType.NAVIGATOR,
                R.drawable.ic_setting_navigation,
                item.selectedNavigatorName
            )
            is Selection.Map2 -> SettingItem.Setting(
                context.getString(R.string.view_settings_map),
                SettingType.MAP,
                R.drawable.ic_setting_map,
                item.selectedMapName
            )
            is Selection.Geolocation -> SettingItem.Setting(
                context.getString(R.string.view_settings_geolocation),
                SettingType.GEOLOCATION,
                R.drawable.ic_setting_gps,
                item.selectedGeolocationName
            )
            // header
            Selection.Logout -> SettingItem.Header(context.getString(R.string.view_settings_common))
            // Each header entry supplies only a section title: Logout gives the common section,
            // Support gives maps and navigation, and About gives the profile section.
            Selection.Support -> SettingItem.Header(context.getString(R.string.view_settings_maps_and_navigation))
            Selection.About -> SettingItem.Header(context.getString(R.string.view_settings_profile))
            // divider
            Selection.Feedback -> SettingItem.DividerItem
            // These three rows omit description and the checkable flags, so they take the defaults
            // of SettingItem.Setting.
            Selection.Sound -> SettingItem.Setting(
                context.getString(R.string.view_settings_sound),
                SettingType.SOUND,
                R.drawable.ic_setting_sound
            )
            Selection.ChangeServer -> SettingItem.Setting(
                context.getString(R.string.view_settings_change_server),
                SettingType.CHANGE_SERVER,
                R.drawable.ic_setting_change_server
            )
            Selection.DeleteProfile -> SettingItem.Setting(
                context.getString(R.string.view_settings_delete_profile),
                SettingType.DELETE_PROFILE,
                R.drawable.ic_setting_delete_profile
            )
        }

        // Dispatch here is on the item's own type, not on the view type. The casts below hold
        // because both mappings send the same entries to the same holder class. Any other item
        // type gets no binding.
        when(item.type) {
            SETTING -> with(holder as SettingViewHolder) {
                item as SettingItem.Setting
                titleView.text = item.title
                descriptionView.text = item.description
                descriptionView.setVisibleOrGone(item.description.isNullOrEmpty())
                // Clearing the image when iconRes is null stops a recycled holder from keeping the
                // icon of the row it showed before.
                if (item.iconRes == null) {
                    iconView.setImageDrawable(null)
                } else {
                    iconView.setImageResource(item.iconRes)
                }

                // A fresh listener is set on every bind, so a recycled row reports the item it now
                // shows.
                itemView.setOnClickListener(SettingClickListener(this, this@SettingsAdapter, item))

                switchButton.setVisibleOrGone(!item.isCheckable)
                with(switchButton) {
                    if (item.isCheckable) {
                        // set silent
                        setCheckedImmediatelyNoEvent(item.isChecked)
                        // The listener is attached only after the silent state change, so binding
                        // does not report the restored value as a toggle.
                        setOnCheckedChangeListener(SettingCheckListener(this@SettingsAdapter, item))
                    }
                }
            }
            HEADER -> with(holder as HeaderViewHolder) {
                item as SettingItem.Header
                titleView.text = item.title
            }
            else -> Unit
        }
    }

    override fun getItemCount() = itemsList.size

    /**
     * Passes the setting to onItemClickAction unchanged, and onSettingCheckedChanged does the same
     * for onSwitchStateChanged.
     */
    fun onSettingClick(setting: SettingItem.Setting) = onItemClickAction(setting)

    fun onSettingCheckedChanged(checked: Boolean, setting: SettingItem.Setting) = onSwitchStateChanged(checked, setting)

    /**
     * The values only need to be distinct, because getItemViewType produces them and
     * onCreateViewHolder matches on them.
     */
    private companion object {
        const val TYPE_SETTING = 2
        const val TYPE_HEADER = 1
        const val TYPE_DIVIDER = 0
    }
}
