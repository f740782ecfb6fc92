/*
 * Shows a fixed list of options as rows with a switch and a title, each row bound from the Option
 * at its position. A locked option gets a disabled switch and the disabled text color, and its row
 * ignores clicks. Clicking an unlocked row passes only the option id to the callback. The adapter
 * neither flips the switch nor changes its list, so the caller must work out the new state itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.options.i

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.coroutines.util.parseColor

import ru.aldera.hivetaxidriverapp.binding.ItemOptionSwitchBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.options.h.Option

class OptionsAdapter(
    private val optionsList: List<Option>,
    private val onCheckedChangeListener: (optionId: Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionViewHolder).bind(optionsList[position])
    }

    /**
     * Returns the option id as the item id; RecyclerView uses it as a stable id only when
     * hasStableIds is enabled.
     */
    override fun getItemId(position: Int): Long {
        return optionsList[position].id
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemOptionSwitchBinding.bind(itemView)

        fun toggleSwitch() {
            binding.optionSwitch.toggle()
        }

        fun bind(option: Option) {
            binding.optionSwitch.isEnabled = !option.locked
            binding.optionSwitch.setCheckedImmediatelyNoEvent(option.checked)
            val optionNameColor = if (option.locked) {
                itemView.context.parseColor(R.attr.color_text_disabled)
            } else {
                itemView.context.parseColor(R.attr.color_text_primary)
            }

            binding.optionTitle.setTextColor(optionNameColor)
            binding.optionTitle.text = option.name

            // The click listener is replaced on every bind, so a recycled row reports the id of
            // the option it now shows.
            itemView.setOnClickListener {
                if (!option.locked) {
                    onCheckedChangeListener(option.id)
                }
            }
        }
    }
}
