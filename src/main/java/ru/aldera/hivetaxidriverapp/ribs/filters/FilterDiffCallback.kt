/*
 * Diffing treats two templates as the same item only when every field is equal, so any change
 * counts as a replacement.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import androidx.recyclerview.widget.DiffUtil

class FilterDiffCallback : DiffUtil.ItemCallback<FilterTemplate>() {
    override fun areItemsTheSame(oldItem: FilterTemplate, newItem: FilterTemplate) = oldItem == newItem
    override fun areContentsTheSame(oldItem: FilterTemplate, newItem: FilterTemplate) = oldItem == newItem
}
