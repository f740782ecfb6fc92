/*
 * Asks for the next page of a RecyclerView list as the user scrolls down near its end. On each
 * scroll event with a LinearLayoutManager or a subclass, it compares the last visible position
 * with the item count and calls onPagingEvent once the remaining count is within threshold; other
 * layout managers and empty lists are ignored.
 */
package ru.aldera.hivetaxidriverapp.ribs.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingScrollListener(
        private val threshold: Int = 2,
        private val onPagingEvent: () -> Unit
) : RecyclerView.OnScrollListener() {

    private var loading: Boolean? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager ?: return
        val totalItemCount = layoutManager.itemCount

        if (totalItemCount == 0 ) return

        when (layoutManager) {
            is LinearLayoutManager -> {
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val completelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                // dy > 0 limits this to downward scrolls; with 20 items and last visible position
                // 18, 20 - 18 = 2 <= 2 triggers. Both branches below invoke the callback, so it
                // can fire on every scroll event near the end, and the receiver must tolerate
                // repeated requests.
                if (dy > 0 && totalItemCount - lastVisibleItem <= threshold) {
                    val tempLoading = loading
                    if (tempLoading != null && !tempLoading) {
                        loading = true
                        onPagingEvent.invoke()
                    } else {
                        onPagingEvent.invoke()
                    }
                }
            }
        }
    }
}
