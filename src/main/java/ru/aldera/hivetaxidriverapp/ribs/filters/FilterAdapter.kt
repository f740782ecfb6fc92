/*
 * Shows the filter templates as a list in which the last row is drawn as a "new filter" button and
 * every other row as a selectable template with edit and delete areas. Row type comes from
 * position alone. onCreateViewHolder inflates the layout that matches the type, and
 * onBindViewHolder fills the row and attaches FilterClickListener instances. Those listeners
 * report taps through the four constructor lambdas as adapter positions, so the owner has to map
 * positions back to its own data.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.demo.R

class FilterAdapter(
    private val onEditFilter: (position: Int) -> Unit,
    private val onDeleteFilter: (position: Int) -> Unit,
    private val onSelectFilter: (position: Int) -> Unit,
    private val onCreateFilter: () -> Unit,
) : ListAdapter<FilterTemplate, FilterAdapter.FilterViewHolder>(FilterDiffCallback()) {

    /**
     * Type 1 marks only the final row, whatever that item holds. For a list of three items,
     * position 2 is type 1 and positions 0 and 1 are type 0. An empty list has lastIndex -1, so no
     * row gets type 1.
     */
    override fun getItemViewType(position: Int) = if (currentList.lastIndex == position) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The holder class chosen here is the one that onBindViewHolder casts to for the same
        // type.
        return if (viewType == 1) {
            with(inflater.inflate(
                R.layout.item_new_template,
                parent,
                false
            )) { NewTemplateViewHolder(this) }
        } else {
            with(inflater.inflate(
                R.layout.item_template,
                parent,
                false
            )) { TemplateViewHolder(this) }
        }
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filterTemplate = getItem(position)

        // The last row's item is still fetched above, but this row only gets the create click
        // handler.
        if (getItemViewType(position) == 1)
            (holder as NewTemplateViewHolder).layout.setOnClickListener { onCreateFilter() }
        else {
            with(holder as TemplateViewHolder) {
                checkBox.isChecked = filterTemplate.isSelected
                nameView.text = filterTemplate.name

                descriptionView.text = with(filterTemplate) {
                    val context = itemView.context

                    // With distance "5" and cost "300" this gives "5 <km string> / 300 ₽". With
                    // neither set, the description text becomes null.
                    when {
                        distance != null && cost != null -> "$distance ${context.getString(R.string.km)} / $cost ₽"
                        distance != null -> "$distance ${context.getString(R.string.km)}"
                        cost != null -> "$cost ₽"
                        else -> null
                    }
                }

                // Codes 0, 1 and 2 select edit, delete and select in FilterClickListener.onClick.
                // Each listener keeps the template and holder bound here.
                editArea.setOnClickListener(FilterClickListener(0, this@FilterAdapter, filterTemplate, this))
                deleteArea.setOnClickListener(FilterClickListener(1, this@FilterAdapter, filterTemplate, this))
                selectArea.setOnClickListener(FilterClickListener(2, this@FilterAdapter, filterTemplate, this))
            }
        }
    }

    abstract class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class NewTemplateViewHolder(view: View) : FilterViewHolder(view) {
        val layout: LinearLayoutCompat = itemView.findViewById(R.id.ll_item_new_template)
    }

    class TemplateViewHolder(view: View) : FilterViewHolder(view) {
        val checkBox: AppCompatRadioButton = itemView.findViewById(R.id.rb_item_template)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_item_template_name)
        val descriptionView: AppCompatTextView = itemView.findViewById(R.id.tv_item_template_description)
        val selectArea: View = itemView.findViewById(R.id.v_item_template_click_area)
        val editArea: View = itemView.findViewById(R.id.v_item_edit_click_area)
        val deleteArea: View = itemView.findViewById(R.id.v_item_delete_click_area)
    }

    class FilterClickListener(
        private val type: Int,
        private val adapter: FilterAdapter,
        private val filterTemplate: FilterTemplate,
        private val holder: TemplateViewHolder
    ) : View.OnClickListener {
        /**
         * The position is read from the holder when the click happens, not when the row was bound,
         * so it follows later list changes.
         */
        override fun onClick(view: View) {
            when(type) {
                0 -> adapter.onEditFilter(holder.adapterPosition)
                1 -> adapter.onDeleteFilter(holder.adapterPosition)
                2 -> {
                    // Tapping a template that is already selected sends no callback. The flag is
                    // read from the template bound to this listener, and that flag is mutable.
                    if (!filterTemplate.isSelected) {
                        adapter.onSelectFilter(holder.adapterPosition)
                    }
                }
            }
        }
    }
}
