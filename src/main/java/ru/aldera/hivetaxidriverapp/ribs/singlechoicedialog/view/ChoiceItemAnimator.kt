/*
 * Applies a checked-state change in the choice list in place, instead of running a change
 * animation between two holders. A CheckedInfo or UncheckedInfo payload sent with an item change
 * is caught in recordPreLayoutInformation and returned as the pre-layout info. animateChange then
 * sets the radio button directly and reports the animation finished at once. Both
 * canReuseUpdatedViewHolder overloads return true, so the existing holder is kept and updated
 * rather than replaced by a fresh one.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.view

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

internal class ChoiceItemAnimator() : DefaultItemAnimator() {
    object CheckedInfo : ItemHolderInfo()
    object UncheckedInfo : ItemHolderInfo()

    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder,
        changeFlags: Int,
        payloads: MutableList<Any>
    ): ItemHolderInfo {
        /**
         * Only the first payload is looked at. With payloads [CheckedInfo, x], CheckedInfo is
         * used, while any other first payload, or none, falls back to the default info.
         */
        return when (payloads.firstOrNull()) {
            CheckedInfo -> CheckedInfo
            UncheckedInfo -> UncheckedInfo
            else -> super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
        }
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {
        if (preInfo is CheckedInfo && newHolder is ChoiceAdapter.ChoiceViewHolder) {
            newHolder.radioButton.isChecked = true
            // Returning false tells RecyclerView no animation was scheduled, and the finish is
            // reported at once, so the holder can be recycled again.
            dispatchAnimationFinished(newHolder)
            return false
        } else if (preInfo is UncheckedInfo && newHolder is ChoiceAdapter.ChoiceViewHolder) {
            newHolder.radioButton.isChecked = false
            dispatchAnimationFinished(newHolder)
            return false
        }
        // Other kinds of change, or holders that are not ChoiceViewHolder, get
        // DefaultItemAnimator's usual change animation.
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun canReuseUpdatedViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ): Boolean {
        return true
    }
}
