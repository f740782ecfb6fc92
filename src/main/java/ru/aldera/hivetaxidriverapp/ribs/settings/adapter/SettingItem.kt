/*
 * Models settings-list rows as a sealed hierarchy, where each subclass passes its fixed ItemType
 * to the base constructor, so type always matches the variant.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import androidx.annotation.DrawableRes

sealed class SettingItem(val type: ItemType) {
    data class Header(val title: String) : SettingItem(ItemType.HEADER)
    /**
     * A single shared instance, since a divider carries no data.
     */
    object DividerItem : SettingItem(ItemType.DIVIDER)
    data class Setting(
        val title: String,
        val settingType: SettingType,
        @DrawableRes val iconRes: Int? = null,
        val description: String? = null,
        val isChecked: Boolean = false,
        val isCheckable: Boolean = false
    ) : SettingItem(ItemType.SETTING) {
        /**
         * Identifies which setting a row represents, separately from its displayed title.
         */
        enum class SettingType {
            NEW_ORDER_NOTIFICATION,
            THEME,
            LANGUAGE,
            FONT,
            SOUND,
            GEOLOCATION,
            NAVIGATOR,
            MAP,
            CHANGE_SERVER,
            DELETE_PROFILE
        }
    }
}
