/*
 * Spaces items of a GridLayoutManager grid so that outer edges get the full spacing and inner gaps
 * are split into half spacing on each neighbour. Items spanning more than one column, and any
 * other layout manager, return without setting offsets.
 */
package ru.aldera.hivetaxidriverapp.ribs.fragments

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    @DimenRes private val spacing: Int,
    @Suppress("UNUSED_PARAMETER") includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val context: Context = view.context
            val spacingPixelSize: Int = context.resources.getDimensionPixelSize(spacing)
            // Integer division means an odd spacing of 9px gives 4px halves, so two neighbours
            // leave 8px between them.
            val halfSpacingPixelSize = spacingPixelSize / 2
            val itemPosition = parent.getChildAdapterPosition(view)
            val spanCount = layoutManager.spanCount
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanSize = spanSizeLookup.getSpanSize(itemPosition)
            if (spanSize > 1) {
                return
            }
            // The value equals spanCount in the first column and 1 in the last. With 3 columns,
            // position 4 gives 3 - 4 % 3 = 2, a middle column with half gaps on both sides.
            val reverseColumnIndex = spanCount - itemPosition % spanCount
            outRect.left = if (reverseColumnIndex == spanCount) spacingPixelSize else halfSpacingPixelSize
            outRect.right = if (reverseColumnIndex == 1) spacingPixelSize else halfSpacingPixelSize
            // The first row (positions below spanCount) gets the full top gap.
            outRect.top = if (itemPosition < spanCount) spacingPixelSize else halfSpacingPixelSize
            // Items in the last row get the full bottom gap; with 10 items and 3
            // columns that is position 9.
            outRect.bottom = if ((itemPosition < (layoutManager.itemCount - 1) / spanCount * spanCount)) halfSpacingPixelSize else spacingPixelSize
        }
    }
}
