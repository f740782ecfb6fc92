/*
 * Scrolls the list to offset changes in its own height. onLayout records the change since the
 * previous layout. A listener added by both constructors runs after onLayout and scrolls by the
 * opposite of that change, unless the bottom edge is unchanged or was 0, or the last item is fully
 * visible. Shrinking from 1000 to 600 px gives heightDelta -400 and scrollBy(0, 400).
 */
package ru.aldera.hivetaxidriverapp.ribs.chat.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChatRecyclerView : RecyclerView {

    /**
     * Height from the previous layout; 0 before the first one.
     */
    private var lastHeight: Int = 0
    private var heightDelta: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnLayoutChangeListener(ScrollToBottomListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        addOnLayoutChangeListener(ScrollToBottomListener(this))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val newHeight = b - t
        heightDelta = newHeight - lastHeight
        lastHeight = newHeight
    }

    private class ScrollToBottomListener(
            private val recyclerView: ChatRecyclerView
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
                view: View, left: Int, top: Int,
                right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int,
                oldRight: Int, oldBottom: Int
        ) {
            // проверяем разметку лишь по вертикали
            if (bottom == oldBottom || oldBottom == 0) return

            val itemsCount = recyclerView.adapter?.itemCount ?: return
            // An empty adapter gives itemsCount - 1 = -1, which equals the NO_POSITION result, so
            // it returns early; a null layout manager counts as not visible.
            val lastItemIsVisible = (recyclerView.layoutManager as LinearLayoutManager?)
                    ?.findLastCompletelyVisibleItemPosition()
                    ?.let { it == itemsCount - 1 }
                    ?: false

            if (lastItemIsVisible) return

            recyclerView.scrollBy(0, -recyclerView.heightDelta)
        }
    }
}
