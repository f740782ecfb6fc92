/*
 * Gives items left, right and top spacing resolved once from dimension resources at construction.
 * The two edge flags decide whether the first item gets top spacing and whether the last item gets
 * bottom spacing.
 */
package ru.aldera.hivetaxidriverapp.ribs.fragments

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    @DimenRes topSpacingRes: Int, @DimenRes bottomSpacingRes: Int,
    @DimenRes leftSpacingRes: Int, @DimenRes rightSpacingRes: Int,
    context: Context,
    private val includeTopEdge: Boolean,
    private val includeBottomEdge: Boolean
): RecyclerView.ItemDecoration() {

    private val topSpacing: Int = context.resources.getDimensionPixelSize(topSpacingRes)
    private val bottomSpacing: Int = context.resources.getDimensionPixelSize(bottomSpacingRes)
    private val leftSpacing: Int = context.resources.getDimensionPixelSize(leftSpacingRes)
    private val rightSpacing: Int = context.resources.getDimensionPixelSize(rightSpacingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = leftSpacing
        outRect.right = rightSpacing
        // Top spacing is skipped only for position 0 when includeTopEdge is false; every other
        // item gets it.
        if (!(position == 0 && !includeTopEdge)) {
            outRect.top = topSpacing
        }
        // Bottom spacing goes only to the last adapter item and only when includeBottomEdge is
        // true, so gaps between items come from top spacing alone. With no adapter, the bottom is
        // left unset.
        if (includeBottomEdge) {
            val adapter: RecyclerView.Adapter<*>? = parent.adapter
            if (adapter == null) return
            if (position == adapter.itemCount - 1) {
                outRect.bottom = bottomSpacing
            }
        }
    }
}
