/*
 * Reorders the address list of EditAddressListView when a row is dragged up or down, keeping its
 * list and adapter in step. Long-press drag and swipe are both off, so ItemTouchHelper starts a
 * drag only when startDrag is called explicitly.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class AddressReorderCallback internal constructor(private val listView: EditAddressListView) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView,
                        source: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val sourcePosition = source.adapterPosition
        val targetPosition = target.adapterPosition

        // A move onto position 0 or onto position addresses.size is ignored, so nothing can take
        // the first slot; true is still returned either way.
        if (targetPosition != 0 && targetPosition != listView.addresses.size) {
            // The list is swapped before notifyItemMoved so the adapter rebinds from the new
            // order.
            Collections.swap(listView.addresses, source.adapterPosition, target.adapterPosition)
            listView.adapter!!.notifyItemMoved(sourcePosition, targetPosition)
        }
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }
}
