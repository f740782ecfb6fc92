/*
 * Makes the orders pager wrap around. A drag that begins while the pager rests on the first or
 * last page is flagged. When scrolling settles, the pager animates to the opposite end and records
 * that target in pendingPage. Tab switching in onPageSelected is skipped until onPageScrolled
 * reaches the target.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import androidx.viewpager2.widget.ViewPager2

/**
 * Page change callback that wraps paging around at both ends and selects the matching tab
 */
class OrdersPageChangeListener(
    private val ordersView: OrdersView
) : ViewPager2.OnPageChangeCallback() {

    private var scrollState = 0
    private var isUserScrolling = false
    /**
     * -1 means no wrap jump is in progress.
     */
    private var pendingPage = -1

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        if (state == ViewPager2.SCROLL_STATE_IDLE && isUserScrolling) {
            isUserScrolling = false
            // With three pages maxIndex is 2, so settling on page 0 jumps to 2 and settling on
            // page 2 jumps to 0.
            val maxIndex = ordersView.pagerAdapter.getItemCount() - 1
            if (ordersView.viewPager.currentItem == 0) {
                ordersView.viewPager.setCurrentItem(maxIndex, true)
                pendingPage = maxIndex
            } else if (ordersView.viewPager.currentItem == maxIndex) {
                ordersView.viewPager.setCurrentItem(0, true)
                pendingPage = 0
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position == 0 && positionOffsetPixels == 0 && !isUserScrolling &&
            ordersView.viewPager.currentItem == position &&
            scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
            isUserScrolling = true
        }
        if (position == (ordersView.pagerAdapter.getItemCount() - 1) &&
            positionOffsetPixels == 0 && !isUserScrolling &&
            ordersView.viewPager.currentItem == position &&
            scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
            isUserScrolling = true
        }

        if (pendingPage == position) {
            pendingPage = -1
        }
    }

    override fun onPageSelected(position: Int) {
        if (pendingPage != -1) return
        when (position) {
            0 -> ordersView.onClickTab1()
            1 -> ordersView.onClickTab2()
            2 -> ordersView.onClickTab3()
        }
    }
}
