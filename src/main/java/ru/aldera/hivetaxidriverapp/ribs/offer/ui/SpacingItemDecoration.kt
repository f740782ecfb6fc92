/*
 * Sets offsets around RecyclerView items: left and right on every item, and top on all but the
 * first unless includeFirstItemTop is set. Bottom goes only on the last item. Dimension resources
 * are resolved to pixels once, at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.ui

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    @DimenRes top: Int,
    @DimenRes bottom: Int,
    @DimenRes left: Int,
    @DimenRes right: Int,
    context: Context,
    private val includeFirstItemTop: Boolean
) : RecyclerView.ItemDecoration() {

    private val top = context.resources.getDimensionPixelSize(top)
    private val bottom = context.resources.getDimensionPixelSize(bottom)
    private val left = context.resources.getDimensionPixelSize(left)
    private val right = context.resources.getDimensionPixelSize(right)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        outRect.left = left
        outRect.right = right

        // top
        if (position != 0 || includeFirstItemTop) {
            outRect.top = top
        }

        // bottom
        val adapter = parent.adapter ?: return
        // With itemCount 5, only position 4 gets the bottom offset. Without an adapter, bottom is
        // left untouched.
        if (position == adapter.itemCount - 1) {
            outRect.bottom = bottom
        }
    }
}
