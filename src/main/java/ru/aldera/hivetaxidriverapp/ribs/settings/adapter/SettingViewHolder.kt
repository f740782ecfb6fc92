/*
 * Caches a setting row's icon, title, description and switch views, each found by id once when the
 * holder is created, so rebinding needs no lookups.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.kyleduo.switchbutton.SwitchButton

import ru.aldera.hivetaxidriverapp.demo.R

class SettingViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    val iconView: AppCompatImageView = itemView.findViewById(R.id.iv_item_setting_icon)
    val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_item_setting_title)
    val descriptionView: AppCompatTextView = itemView.findViewById(R.id.tv_item_setting_description)
    /**
     * Third-party switch widget; SettingClickListener toggles it when a checkable row is clicked.
     */
    val switchButton: SwitchButton = itemView.findViewById(R.id.sb_item_setting)
}
