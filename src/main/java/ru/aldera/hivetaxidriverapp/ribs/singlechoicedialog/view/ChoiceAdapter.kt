/*
 * Shows a fixed list of ChoiceItem rows in a RecyclerView, each with a label and a radio button
 * set from isChosen. Tapping a row reports only its position to onItemClick. The adapter itself
 * never changes the list, so whoever owns the items must update them and notify the adapter for a
 * new choice to show.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.binding.ItemSingleChoiceBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceItem

internal class ChoiceAdapter(
    private val items: List<ChoiceItem>,
    private val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChoiceViewHolder).bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_single_choice, parent, false)
        return ChoiceViewHolder(view)
    }

    /**
     * The id equals the position, so an id names a slot in the list rather than a particular item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ChoiceViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        private val binding = ItemSingleChoiceBinding.bind(view)
        /**
         * Exposed so ChoiceItemAnimator can set the checked state directly, without a rebind.
         */
        val radioButton: AppCompatRadioButton = binding.radioButton

        fun bind(item: ChoiceItem, position: Int) {
            binding.textView.text = item.name
            binding.radioButton.isChecked = item.isChosen

            // The position is captured when the row is bound, so a click reports the position from
            // the last bind.
            binding.root.setOnClickListener { onItemClick.invoke(position) }
        }
    }

}
