/*
 * Shows a list of NavigatorState rows in a RecyclerView: getItemViewType maps each kind to 0, 1 or
 * 2, onCreateViewHolder picks a holder by that number, and onBindViewHolder fills the holder and
 * sets its tap. Installed rows report through onChecked with getItemId, and the other text rows
 * report through onClicked with the position.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.binding.ItemSingleChoiceBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.navigators.apps.NavigatorState

/**
 * Installed apps as radio rows (a tap reports the row's id, which is its position), the header,
 * then the apps that are not installed as text rows (a tap reports the position).
 */
class AppsAdapter(
    private val items: List<NavigatorState>,
    private val onChecked: (id: Long) -> Unit,
    private val onClicked: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The id is the adapter position, so the Installed row at position 2 reports 2L to onChecked.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is NavigatorState.Installed -> 0
        NavigatorState.Header -> 1
        is NavigatorState.NotInstalled -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types 1 and 2 both get item_setting_header in a plain holder, and onBindViewHolder casts
        // its root to TextView for both, so that layout's root has to be a TextView.
        return if (viewType == 0) {
            InstalledViewHolder(inflater.inflate(R.layout.item_single_choice, parent, false))
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_setting_header, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is NavigatorState.Installed -> (holder as InstalledViewHolder).bind(item) { onChecked(getItemId(position)) }
            NavigatorState.Header -> (holder.itemView as TextView).setText(R.string.view_navigator_apps_not_installed)
            is NavigatorState.NotInstalled -> {
                (holder.itemView as TextView).text = item.navigatorTitle
                // Listeners are set again on every bind, so a recycled holder reports the position
                // it now shows.
                holder.itemView.setOnClickListener { onClicked(position) }
            }
        }
    }
}

class InstalledViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = ItemSingleChoiceBinding.bind(view)
    val radioButton: AppCompatRadioButton = binding.radioButton

    /**
     * The checked state comes from item.isChosen on each bind; the row and the radio button run
     * the same callback.
     */
    fun bind(item: NavigatorState.Installed, onClick: () -> Unit) {
        binding.textView.text = item.navigatorTitle
        radioButton.isChecked = item.isChosen
        binding.root.setOnClickListener { onClick() }
        radioButton.setOnClickListener { onClick() }
    }
}
