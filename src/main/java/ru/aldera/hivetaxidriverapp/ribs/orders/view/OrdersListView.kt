/*
 * Builds a full-screen orders list: a RecyclerView filling the frame, with a centred message
 * TextView added after it so that the message draws on top of the list. The constructor lays out
 * both children once. It picks the padding and the message size from the bottom-padding flag and
 * from the orientation at creation time. Callers then attach an adapter with setOrdersAdapter and
 * switch the message with showEmptyText and hideEmptyText, while the list itself stays visible the
 * whole time.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.view

import app.coroutines.util.parseColor
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.intuit.sdp.R
import kotlin.math.roundToInt
import ru.aldera.hivetaxidriverapp.ribs.fragments.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.orders.adapter.OrdersAdapter

/**
 * The lint check is suppressed because the constructor takes a Boolean before Context, so this
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class OrdersListView(
    private val hasBottomPadding: Boolean,
    context: Context
): FrameLayout(context) {

    private val ordersRecycler: RecyclerView = RecyclerView(context)
    /**
     * The text size is set in raw pixels from a scaled dimension, so it does not follow the system
     * font scale.
     */
    private val emptyText: TextView = TextView(context).apply {
        val densityPixels = context.resources.getDimensionPixelSize(R.dimen._20sdp)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, densityPixels.toFloat())
        gravity = Gravity.CENTER
    }

    init {
        val backgroundId = context.parseColor(ru.aldera.hivetaxidriverapp.demo.R.attr.color_background)
        setBackgroundColor(backgroundId)

        ordersRecycler.layoutManager = LinearLayoutManager(context)
        // With clipToPadding off, rows scroll through the padded area instead of being clipped at
        // its edge.
        ordersRecycler.clipToPadding = false
        ordersRecycler.isVerticalScrollBarEnabled = true
        ordersRecycler.scrollBarSize = ordersRecycler.resources.getDimensionPixelSize(R.dimen._1sdp)
        // A fixed size tells RecyclerView that adapter changes never alter the list's own size, so
        // the parent is not laid out again when items change.
        ordersRecycler.setHasFixedSize(true)
        // Only the bottom edge gets padding, and only when the flag is set; the other edges stay
        // at zero.
        if (hasBottomPadding) ordersRecycler.setPadding(0, 0, 0, ordersRecycler.resources.getDimensionPixelSize(R.dimen._78sdp))
        ordersRecycler.addItemDecoration(
            SpacingItemDecoration(
                R.dimen._4sdp, R.dimen._4sdp, R.dimen._4sdp, R.dimen._4sdp, context, true, true
            )
        )
        addView(ordersRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val margin = context.resources.getDimension(R.dimen._13sdp).roundToInt()

        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // In landscape the message is capped at a fixed scaled width, and in portrait it wraps its
        // text. The bottom margin is 25 scaled units in landscape and 65 in portrait, so the
        // centred text sits higher in portrait.
        val textViewWidth = if (isLandscape) resources.getDimension(R.dimen._400sdp).roundToInt() else LayoutParams.WRAP_CONTENT
        val textViewLayoutParams = LayoutParams(textViewWidth, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            setMargins(
                margin, 0, margin,
                if (isLandscape) resources.getDimension(R.dimen._25sdp).roundToInt() else resources.getDimension(R.dimen._65sdp).roundToInt()
            )
        }
        addView(emptyText, textViewLayoutParams)
    }

    fun hideEmptyText() {
        // The check skips a redundant visibility change, so repeated calls do nothing.
        if (emptyText.visibility != GONE) {
            emptyText.visibility = GONE
        }
    }

    fun setOrdersAdapter(ordersAdapter: OrdersAdapter) {
        ordersRecycler.adapter = ordersAdapter
    }

    /**
     * For an active driver, tabs 0 and 1 each get their own text, and every other index, even a
     * negative one, gets the third text. For an inactive driver the tab is ignored. Example:
     * showEmptyText(5, true) shows orders_list_no_my_orders.
     */
    fun showEmptyText(currentTab: Int, isDriverActive: Boolean) {
        val textResId = if (isDriverActive) {
            when (currentTab) {
                0 -> ru.aldera.hivetaxidriverapp.demo.R.string.orders_list_no_current_orders
                1 -> ru.aldera.hivetaxidriverapp.demo.R.string.orders_list_no_preorders
                else -> ru.aldera.hivetaxidriverapp.demo.R.string.orders_list_no_my_orders
            }
        } else {
            ru.aldera.hivetaxidriverapp.demo.R.string.view_orders_empty_tariff_info
        }
        emptyText.text = resources.getString(textResId)
        emptyText.visibility = VISIBLE
    }

}
