/*
 * Forwards a switch's checked changes to the owning adapter, tagged with this row's setting.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import android.widget.CompoundButton

internal class SettingCheckListener(
        private val owner : SettingsAdapter,
        private val setting: SettingItem.Setting
): CompoundButton.OnCheckedChangeListener {

    /**
     * The button argument is unused; the setting captured at construction identifies the row.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
        owner.onSettingCheckedChanged(checked, setting)
    }
}
