/*
 * Shows the driver's orders as three pager pages with tab icons and count badges, plus a sort
 * button, a radar filter bar and a map that can take the place of the tabs. onAttachedToWindow
 * wires everything up: it gives the pager adapter one OrdersAdapter per page, builds the map
 * hidden, and observes the view-model streams. Order events come in through OrderEventRouter and
 * reach the companion handlers, which update that page's adapter, the map markers, the badge and
 * the sort button. The selected tab is saved 1-based on detach and restored on the next attach.
 * Tab clicks and the map toggle share control of appBarLayout and the sort button.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kyleduo.switchbutton.SwitchButton
import app.coroutines.util.parseColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.orders.adapter.OrdersAdapter
import ru.aldera.hivetaxidriverapp.ribs.orders.adapter.OrdersPagerAdapter
import ru.aldera.hivetaxidriverapp.ribs.orders.list.IndexedOrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.OrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.SortMode
import ru.aldera.hivetaxidriverapp.ribs.orders.list.StandArea
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.setBehaviorDragEnabled

/**
 * Lint's warning about missing standard View constructors is suppressed because this view can only
 * be built with a view model and a parent.
 */
@SuppressLint("ViewConstructor")
class OrdersView(
    viewModel: OrdersViewInterface,
    parent: ViewGroup
) : BaseFrameLayout<OrdersViewInterface>(viewModel, parent.context),
    CommonMapView.OnMapReadyCallback2,
    CommonMapView.OnFreeOrderClickListener {

    /**
     * Layout resource this view supplies to BaseFrameLayout.
     */
    override val layoutId: Int = R.layout.view_orders

    @BindView(R.id.cl_view_orders) lateinit var clTabs: ConstraintLayout

    @BindView(R.id.cl_view_orders_filter_container) lateinit var clFilterContainer: ConstraintLayout
    @BindView(R.id.tv_view_orders_filter_status) lateinit var tvFilterStatus: TextView
    @BindView(R.id.sw_view_orders_filters) lateinit var sbFilter: SwitchButton
    @BindView(R.id.tv_view_orders_filter_info) lateinit var tvFilterInfo: TextView
    @BindView(R.id.tb_view_orders) lateinit var toolbar: Toolbar
    @BindView(R.id.iv_view_order_gps) lateinit var vConnectionState: ConnectionStateView
    @BindView(R.id.tv_stand_placement) lateinit var vStands: View
    @BindView(R.id.tv_stand_queue) lateinit var tvStandQueue: TextView
    @BindView(R.id.tv_stand_total) lateinit var tvStandTotal: TextView
    @BindView(R.id.fab_view_orders_sort) lateinit var fabSortButton: FloatingActionButton

    @BindView(R.id.iv_view_orders_map) lateinit var ivOrdersMap: ImageView
    /**
     * Stays null until onAttachedToWindow builds it, so the ?. calls elsewhere do nothing before
     * then.
     */
    private var mapView: CommonMapView? = null

    /**
     * Looked up by id on attach instead of being bound, so it is null until then and every use is
     * null-guarded.
     */
    private var appBarLayout: AppBarLayout? = null

    @BindView(R.id.vp_view_orders) lateinit var viewPager: ViewPager2
    @BindView(R.id.iv_view_orders_tab_1) lateinit var tab1ImageView: ImageView
    @BindView(R.id.iv_view_orders_tab_2) lateinit var tab2ImageView: ImageView
    @BindView(R.id.iv_view_orders_tab_3) lateinit var tab3ImageView: ImageView
    @BindView(R.id.tv_view_orders_badge_1) lateinit var badge1TextView: TextView
    @BindView(R.id.tv_view_orders_badge_2) lateinit var badge2TextView: TextView
    @BindView(R.id.tv_view_orders_badge_3) lateinit var badge3TextView: TextView
    /**
     * Created at construction from the view-model flags but empty until onAttachedToWindow
     * registers the three page adapters. The companion handlers reach each page's list through it.
     */
    internal val pagerAdapter = OrdersPagerAdapter(viewModel.getFlags())


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The toolbar action forwards to viewModel.hideDialog.
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.hideDialog()
        })

        appBarLayout = findViewById(R.id.abl_view_orders_radar)


        // Registers one OrdersAdapter for each page index 0, 1 and 2, each filled from its own
        // view-model list. The pager adapter is notified once, after all three are in place.
        pagerAdapter
                .apply {
                    addOrdersAdapter(
                        defaultTabIndex,
                        OrdersAdapter(
                            OrderIdConsumer(
                                defaultTabIndex,
                                this@OrdersView
                            )
                        )
                            .apply {
                                setOrders(viewModel.orders)
                            }
                    )

                    addOrdersAdapter(
                        1,
                        OrdersAdapter(
                            OrderIdConsumer(
                                1,
                                this@OrdersView
                            )
                        )
                            .apply {
                                setOrders(viewModel.activeOrders)
                            }
                    )

                    addOrdersAdapter(
                        2,
                        OrdersAdapter(
                            OrderIdConsumer(
                                2,
                                this@OrdersView
                            )
                        )
                            .apply {
                                setOrders(viewModel.scheduledOrders)
                            }
                    )

                    notifyDataSetChanged()
                }


        viewPager
                .apply {
                    // The adapter is attached only after it has been filled, so the pager lays out
                    // three populated pages.
                    adapter = pagerAdapter
                    registerOnPageChangeCallback(OrdersPageChangeListener(this@OrdersView))

                    // With three pages, a limit of 3 keeps every page built while swiping.
                    offscreenPageLimit = 3
                    // The stored tab is 1-based. A saved value of 2, for example, selects page
                    // index 1. onDetachedFromWindow writes the value back.
                    setCurrentItem(viewModel.getSelectedTab() - 1, false)

                    // Triples the touch slop of the pager's inner RecyclerView to make swiping less sensitive
                    ViewPager2::class.java
                            .getDeclaredField("mRecyclerView")
                            .apply {
                                isAccessible = true
                            }
                            .run {
                                // mRecyclerView and mTouchSlop are private fields. isAccessible
                                // must be set before get or set can read or write them, and
                                // getDeclaredField throws if a field of that name does not exist.
                                val recyclerView = get(this@apply) as RecyclerView
                                RecyclerView::class
                                        .java
                                        .getDeclaredField("mTouchSlop")
                                        .apply {
                                            isAccessible = true
                                        }
                                        .apply {
                                            set(recyclerView, (get(recyclerView) as Int) * 3)
                                        }

                            }
                }

        // Badges start from the current list sizes. The event handlers keep them in step
        // afterwards.
        updateBadge(defaultTabIndex, viewModel.orders.size)
        updateBadge(1, viewModel.activeOrders.size)
        updateBadge(2, viewModel.scheduledOrders.size)

        // The sort button only appears on the first page and only when it has orders. The hide at
        // the end of this method covers the empty case.
        if (viewPager.currentItem == defaultTabIndex) {
            if (viewModel.orders.isNotEmpty()) {
                fabSortButton.show()
            }
        }

        // "OSM" and "Yandex" both take a tile URL built from the session token, and "Yandex" also
        // turns on a custom title. Any other name gets neither. The map starts GONE and is shown
        // only through onMapClicked.
        val mapType = viewModel.getSelectedMapName()
        mapView = CommonMapView.Builder(mapType)
                .apply {
                    when (mapType) {
                        "OSM" -> setOsmTileUrl(viewModel.getSessionToken())
                        "Yandex" -> {
                            setOsmTileUrl(viewModel.getSessionToken())
                            setCustomTitle(true)
                        }
                    }
                    setOnMapReadyCallback(this@OrdersView)
                    setOnFreeOrderClickListener(this@OrdersView)
                }
                .build(context)
                .apply {
                    visibility = View.GONE
                }

        findViewById<FrameLayout>(R.id.map_container)
                .addView(this.mapView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // The number passed chooses the handler in OrderEventRouter, not the tab. Items from the
        // first stream are inserted, items from the second are changed, and items from the third
        // are removed. The tab each one affects comes from the item's own position.
        observe(viewModel.getCarActions(), OrderEventRouter(defaultTabIndex, this@OrdersView))
        observe(viewModel.getStandActions(), OrderEventRouter(1, this@OrdersView))
        observe(viewModel.getCallActions(), OrderEventRouter(2, this@OrdersView))

        // Each pair holds a page index and an item index, and the matching row is redrawn.
        observe(viewModel.getPageSelection()) { it?.let {
            onOrderItemChanged(this, it.first, it.second)
        } }

        observe(viewModel.getNavigationEvents()) {
            // The status view is always hidden first. Ordinal 1 then shows error 0, ordinal 3
            // shows error 1, ordinals 0 and 2 leave it hidden, and any other ordinal changes
            // nothing.
            when (it.ordinal) {
                0, 2 -> vConnectionState.hide()
                1 -> {
                    vConnectionState.hide()
                    vConnectionState.showError(0)
                }
                3 -> {
                    vConnectionState.hide()
                    vConnectionState.showError(1)
                }
            }
        }

        // A null value restores the default title and hides the stand block. Otherwise the title
        // is blanked and the queue and total are shown. A queue of "3" and a total of "10", for
        // example, render as "3 | " and "10".
        observe(viewModel.getOrderStatusUpdates()) { standInfo ->
            if (standInfo == null) {
                toolbar.setTitle(R.string.view_orders_toolbar_title)
                vStands.visibility = View.GONE
            } else {
                toolbar.setTitle("")
                vStands.visibility = View.VISIBLE
                tvStandQueue.text = String.format("%s | ", standInfo.queue)
                tvStandTotal.text = standInfo.total
            }
        }

        // Null hides the filter bar. A status sets the bar background, switch state, status label
        // and text colors according to whether it is available.
        observe(viewModel.getMessageEvents()) { status ->
            if (status == null) {
                clFilterContainer.visibility = View.GONE
            } else {
                val color: Int
                val text: Int
                val switchColor: Int
                val statusColor: Int

                // In both branches the status label and the info text share one color: the
                // checked-switch color when available, and the secondary text color when not.
                if (status.isAvailable) {
                    color = R.attr.color_radar_enabled
                    text = R.string.radar_on
                    switchColor = ContextCompat.getColor(context, R.color.color_switch_checked)
                    statusColor = switchColor
                } else {
                    color = R.attr.color_radar_disabled
                    text = R.string.radar_off
                    switchColor = context.parseColor(R.attr.color_text_secondary)
                    statusColor = switchColor
                }

                clFilterContainer.setBackgroundColor(context.parseColor(color))
                sbFilter.isChecked = status.isAvailable
                tvFilterStatus.setText(text)
                tvFilterStatus.setTextColor(statusColor)

                // Builds the info line from whichever parts are present. With name N and queue Q
                // it reads "N <unit> / Q"; with only Q it reads "Q"; with only N it reads "N
                // <unit>"; with neither it is empty. <unit> is R.string.edit_km.
                tvFilterInfo.text = resources.getString(R.string.edit_km).let {
                    if (status.standQueue != null && status.standName != null) {
                        "${status.standName} $it / ${status.standQueue}"
                    } else if (status.standQueue != null && status.standName == null) {
                        "${status.standQueue}"
                    } else if (status.standQueue == null && status.standName != null) {
                        "${status.standName} $it"
                    } else {
                        ""
                    }
                }

                tvFilterInfo.setTextColor(switchColor)

            }
        }

        observe(viewModel.getSortType()) {
            // The when is used as an expression, so it has to cover every SortMode value and map
            // each one to its own icon.
            fabSortButton.setImageDrawable(ContextCompat.getDrawable(context, when (it) {
                SortMode.TIME_DESCENDING -> R.drawable.ic_sort_by_time_descending
                SortMode.TIME_ASCENDING -> R.drawable.ic_sort_by_time_ascending
                SortMode.DISTANCE -> R.drawable.ic_sort_by_distance
            }))
        }

        if (viewModel.orders.isEmpty()) {
            fabSortButton.hide()
        }
    }


    /**
     * Runs once the map can take drawings. It adds markers for the orders already present, then
     * subscribes to stand areas, drawn as polylines, and to location routes. Finally it calls
     * showEmptyState and turns on camera following.
     */
    override fun onMapReady() {
        viewModel.orders.forEach(::addAddressMarker)
        observe(viewModel.getRouteUpdates()) { addOrderMarkers(this, it) }
        observe(viewModel.getLocationEvents()) {
            if (it != null) mapView!!.showRoute(it)
        }
        viewModel.showEmptyState()
        mapView!!.setFollowingEnabled()
    }

    /**
     * Passes the id of the tapped map order straight to the view model.
     */
    override fun onFreeOrderClick(orderId: Long) {
            viewModel.selectOrder(orderId)
    }


    /**
     * Orders without a start location get no marker. A missing address name falls back to the
     * default point label, and the marker is keyed by the order id.
     */
    private fun addAddressMarker(item: OrderItem) {
        item.startAddressLocation?.let { location ->
            mapView?.addMarker(
                    location,
                item.startAddressName
                            ?: context.getString(R.string.WS_o_a_adress_point_default),
                item.id
            )
        }
    }


    /**
     * Index 0 updates the first badge and 1 the second. Any other index, not just 2, updates the
     * third.
     */
    private fun updateBadge(index: Int, ordersCount: Int) {
        when (index) {
            defaultTabIndex -> badge1TextView.setText(ordersCount.toString())
            1 -> badge2TextView.setText(ordersCount.toString())
            else -> badge3TextView.setText(ordersCount.toString())
        }
    }

    /**
     * Each of these click handlers only forwards to one view-model call.
     */
    @OnClick(R.id.tv_call_dispatchers)
    fun onCallClicked() = viewModel.hideKeyboard()

    @OnClick(R.id.tv_stand_placement)
    fun onStandClicked() = viewModel.hideLoading()

    @OnClick(R.id.sw_view_orders_filters)
    fun onSwitchClicked() = viewModel.hideRoutes()

    @OnClick(R.id.view_orders_radar)
    fun onRadarClicked() = viewModel.hideEmptyState()

    @OnClick(R.id.fab_view_orders_sort)
    fun onSortClicked() = viewModel.scrollToTop()

    @OnClick(R.id.iv_view_orders_tab_1)
    @Optional
    fun onClickTab1() {
        val primaryColor = context.parseColor(R.attr.color_text_primary)
        val disabledColor = context.parseColor(R.attr.color_text_disabled)

        // Selecting the first page highlights its icon and badge and dims the others. It also
        // shows the sort button when there are orders, and shows and expands the app bar without
        // animation.
        viewPager.setCurrentItem(defaultTabIndex)

        tab1ImageView.setColorFilter(primaryColor)
        badge1TextView.setTextColor(primaryColor)

        tab2ImageView.setColorFilter(disabledColor)
        badge2TextView.setTextColor(disabledColor)

        tab3ImageView.setColorFilter(disabledColor)
        badge3TextView.setTextColor(disabledColor)

        if (viewModel.orders.isNotEmpty()) {
            fabSortButton.show()
        }
        appBarLayout?.let { layout ->
            layout.visibility = View.VISIBLE
            layout.setExpanded(true, false)
        }
    }

    @OnClick(R.id.iv_view_orders_tab_2)
    @Optional
    fun onClickTab2() {
        val primaryColor = context.parseColor(R.attr.color_text_primary)
        val disabledColor = context.parseColor(R.attr.color_text_disabled)

        // The second and third tabs hide the sort button. They collapse the app bar at once and
        // then set it GONE 200 ms later in a coroutine on the view's scope.
        viewPager.setCurrentItem(1)

        tab1ImageView.setColorFilter(disabledColor)
        badge1TextView.setTextColor(disabledColor)

        tab2ImageView.setColorFilter(primaryColor)
        badge2TextView.setTextColor(primaryColor)

        tab3ImageView.setColorFilter(disabledColor)
        badge3TextView.setTextColor(disabledColor)

        fabSortButton.hide()

        appBarLayout?.let { layout ->
            layout.setExpanded(false, false)
            scope.launch {
                delay(200)
                layout.visibility = View.GONE
            }
        }
    }


    @OnClick(R.id.iv_view_orders_tab_3)
    @Optional
    fun onClickTab3() {
        val primaryColor = context.parseColor(R.attr.color_text_primary)
        val disabledColor = context.parseColor(R.attr.color_text_disabled)

        viewPager.setCurrentItem(2)

        tab1ImageView.setColorFilter(disabledColor)
        badge1TextView.setTextColor(disabledColor)

        tab2ImageView.setColorFilter(disabledColor)
        badge2TextView.setTextColor(disabledColor)

        tab3ImageView.setColorFilter(primaryColor)
        badge3TextView.setTextColor(primaryColor)

        fabSortButton.hide()

        appBarLayout?.let { layout ->
            layout.setExpanded(false, false)
            scope.launch {
                delay(200)
                layout.visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Saves the page 1-based before the base class detaches. Page index 2, for example, is
        // stored as 3 and restored as index 2 at the next attach.
        viewModel.setSelectedTab(viewPager.currentItem + 1)
        super.onDetachedFromWindow()
    }

    @OnClick(R.id.iv_view_orders_map)
    fun onMapClicked() {
        // Does nothing until the map has been built. A GONE map means the tabs are showing, so the
        // click switches to the map; otherwise it switches back to the tabs.
        mapView?.let { map ->
            if (map.visibility == View.GONE) {
                // Entering map mode swaps the icon, shows and expands the app bar with dragging
                // disabled, and hides the tabs and sort button. If the view model has a current
                // location, it draws that route and follows it.
                ivOrdersMap.setImageDrawable(ContextCompat.getDrawable(map.context, R.drawable.ic_orders_tab))
                appBarLayout?.let { layout ->
                    layout.visibility = View.VISIBLE
                    layout.setExpanded(true, false)
                    layout.setBehaviorDragEnabled(false)
                }
                clTabs.visibility = View.GONE
                map.visibility = View.VISIBLE
                viewModel.getCurrentLocation()?.let { route ->
                    map.showRoute(route)
                    map.setFollowingEnabled()
                }
                fabSortButton.hide()
            } else {
                // Leaving map mode keeps app-bar dragging disabled. The app bar stays expanded
                // only on the first page; on other pages it collapses and is hidden after 200 ms.
                // The sort button returns only on the first page when that page has orders.
                ivOrdersMap.setImageDrawable(ContextCompat.getDrawable(map.context, R.drawable.ic_dialog_order_info_map))
                appBarLayout?.let { layout ->
                    layout.setBehaviorDragEnabled(false)
                    if (viewPager.currentItem == defaultTabIndex) {
                        layout.visibility = View.VISIBLE
                        layout.setExpanded(true, false)
                    } else {
                        layout.setExpanded(false, false)
                        scope.launch {
                            delay(200)
                            layout.visibility = View.GONE
                        }
                    }
                }
                clTabs.visibility = View.VISIBLE
                map.visibility = View.GONE
                if (viewPager.currentItem == defaultTabIndex && viewModel.orders.isNotEmpty()) {
                    fabSortButton.show()
                }
            }
        }
    }

    companion object {

        /**
         * Index of the first page, which holds viewModel.orders. It is used wherever page 0 is
         * meant.
         */
        const val defaultTabIndex = 0

        /**
         * Ignored if the page has no adapter or the index is negative. Indexes from 0 through
         * itemCount are passed to notifyItemChanged.
         */
        private fun onOrderItemChanged(view: OrdersView, pair: Int, index: Int) {
            view.pagerAdapter
                    .getOrdersAdapter(pair)
                    ?.run {
                        if (index >= 0 && itemCount >= index) {
                            notifyItemChanged(index)
                        }
                    }
        }

        /**
         * position picks the page and rank the row. Inserting position 0, rank 2, for example,
         * adds row 2 on the first page, adds its map marker, and sets badge 1 from itemCount read
         * after the insert.
         */
        fun onOrderInserted(view: OrdersView, pair: IndexedOrderItem) {
            view.pagerAdapter
                    .getOrdersAdapter(pair.position)
                    ?.let {
                        it.onItemInserted(pair.rank)
                        view.addAddressMarker(pair.item)
                        view.updateBadge(pair.position, it.itemCount)
                        view.pagerAdapter.refreshOrdersView(pair.position)

                        // The sort button only comes back for first-page events while that page is
                        // showing and the map is not visible.
                        if (pair.position == defaultTabIndex &&
                            view.viewPager.currentItem == defaultTabIndex
                        ) {
                            if (view.mapView?.visibility != View.VISIBLE) {
                                view.fabSortButton.show()
                            }
                        }
                    }
        }

        /**
         * Redraws the row when rank is between 0 and itemCount, updates the car bearing for the
         * order id, adds the address marker again and refreshes the page. It applies the same
         * sort-button rule as inserts.
         */
        fun onOrderChanged(view: OrdersView, pair: IndexedOrderItem) {
            view.pagerAdapter
                    .getOrdersAdapter(pair.position)
                    ?.let {
                        it.run {
                            if (pair.rank >= 0 && itemCount >= pair.rank) {
                                notifyItemChanged(pair.rank)
                            }
                        }
                        view.mapView?.setCarBearing(pair.item.id)
                        view.addAddressMarker(pair.item)
                        view.pagerAdapter.refreshOrdersView(pair.position)
                        if (pair.position == defaultTabIndex &&
                            view.viewPager.currentItem == defaultTabIndex
                        ) {
                            if (view.mapView?.visibility != View.VISIBLE) {
                                view.fabSortButton.show()
                            }
                        }
                    }
        }

        /**
         * A negative rank skips the row notification, but the bearing, badge and empty-state steps
         * still run. They all read itemCount after the removal notice.
         */
        fun onOrderRemoved(view: OrdersView, pair: IndexedOrderItem) {
            view.pagerAdapter
                    .getOrdersAdapter(pair.position)
                    ?.let {
                        val index = pair.rank

                        if (index >= 0 && it.itemCount >= index) {
                            it.notifyItemRemoved(index)
                        }

                        view.mapView?.setCarBearing(pair.item.id)
                        view.updateBadge(pair.position, it.itemCount)

                        // When a page becomes empty, its plan state is updated. On the first page
                        // the sort button is also hidden, since nothing is left to sort.
                        if (it.itemCount == 0) {
                            view.pagerAdapter.updateDriverPlanState(pair.position)
                            if (pair.position == defaultTabIndex) {
                                view.fabSortButton.hide()
                            }
                        }
                    }
        }

        /**
         * Each stand area becomes one polyline labelled with its name and queue and styled by
         * whether it is active. Camera following is turned on once afterwards, even for an empty
         * list.
         */
        private fun addOrderMarkers(view: OrdersView, areas: List<StandArea>) {
            areas.forEach {
                view.mapView?.drawPolyline(it.coordinates, it.standName, it.standQueue, it.isActive)
            }
            view.mapView?.setFollowingEnabled()
        }


    }

}
