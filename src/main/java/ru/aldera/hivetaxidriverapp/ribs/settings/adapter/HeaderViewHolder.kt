/*
 * ViewHolder for a header row whose root view is itself the title.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Throws ClassCastException if the root view is not an AppCompatTextView.
     */
    val titleView = itemView as AppCompatTextView
}
