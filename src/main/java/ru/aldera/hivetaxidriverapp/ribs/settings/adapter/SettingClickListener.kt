package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import android.view.View

internal class SettingClickListener(
        private val holder: SettingViewHolder,
        private val owner: SettingsAdapter,
        private val setting: SettingItem.Setting
): View.OnClickListener {

    override fun onClick(v: View?) {
        // Checkable settings are toggled through their switch instead of being reported as a click
        if (setting.isCheckable) {
            // Toggling the switch fires its check listener, so a checkable row is reported once,
            // as a checked change.
            holder.switchButton.toggle()
        } else {
            owner.onSettingClick(setting)
        }
    }
}
