/*
 * Hosts one OrdersListView page per OrdersAdapter, in the order the adapters were added, and binds
 * each page to its adapter. refreshOrdersView and updateDriverPlanState reach pages through the
 * RecyclerView captured on attach. Both do nothing before the adapter is attached or while the
 * page's view is not laid out.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.ribs.orders.view.OrdersListView
import kotlin.collections.getOrNull

/**
 * Only element 0 of driverPlanExist is read, at each bind and each update, so changes its owner
 * makes to the array take effect on the next call.
 */
class OrdersPagerAdapter(private val driverPlanExist: Array<Boolean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    private val ordersAdapters = ArrayList<OrdersAdapter>()
    private var recyclerView: RecyclerView? = null

    /**
     * Inserting shifts later adapters up by one position; no change is notified, so a page added
     * after display needs a notify from the caller.
     */
    fun addOrdersAdapter(index: Int, ordersAdapter: OrdersAdapter){
        ordersAdapters.add(index, ordersAdapter)
    }

    fun getOrdersAdapter(index: Int): OrdersAdapter? {
        // Returns null for an index with no adapter instead of throwing.
        return ordersAdapters.getOrNull(index)
    }

    fun refreshOrdersView(itemPosition: Int){
        recyclerView?.run {
            // findViewByPosition takes an adapter position, so this reaches the intended page
            // whenever its view is attached.
            if (layoutManager?.findViewByPosition(itemPosition) is OrdersListView) {
                (layoutManager?.findViewByPosition(itemPosition) as OrdersListView).hideEmptyText()
            }
        }
    }

    fun updateDriverPlanState(itemPosition: Int){
        recyclerView?.run {
            if (layoutManager?.findViewByPosition(itemPosition) is OrdersListView) {
                (layoutManager?.findViewByPosition(itemPosition) as OrdersListView).showEmptyText(itemPosition, driverPlanExist[0])
            }
        }
    }

    override fun getItemCount(): Int  = ordersAdapters.size

    // each page gets its own view type so the first page can be created differently
    override fun getItemViewType(position: Int): Int {
        // Since no two pages share a view type, a page's view is never recycled into another
        // position.
        return position
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listHolder = holder as OrdersListViewHolder
        val adapter = ordersAdapters[position]
        listHolder.ordersListView.run {
            setOrdersAdapter(adapter)
            // The empty text is only shown here; hiding it again is left to refreshOrdersView.
            if (adapter.itemCount == 0){
                showEmptyText(position, driverPlanExist[0])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type equals the position, so only the first page is created with true.
        val ordersListView = OrdersListView(viewType == 0, parent.context)
        ordersListView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return OrdersListViewHolder(ordersListView)
    }

    class OrdersListViewHolder(view: OrdersListView) : RecyclerView.ViewHolder(view) {
        val ordersListView = view
    }

}
