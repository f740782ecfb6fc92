/*
 * Shows the taximeter menu for one order, where the driver can open order details, edit the
 * address list or add a stop at the current position. Each action looks the order up first and
 * detaches the menu if the order is gone. Adding a stop takes two steps: a nearest-address socket
 * request goes out with a remembered id, and the reply comes back on the Otto bus, where the
 * address is appended to the route and sent as a route edit. The add-address control is enabled
 * only with a usable GPS fix and more than 150 m to the last route point.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import android.annotation.SuppressLint
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import butterknife.BindView
import butterknife.OnClick
import com.squareup.otto.Subscribe
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.MapPointSelector
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class TaximeterMenuView(
    viewModel: TaximeterMenuViewModel,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<TaximeterMenuViewModel>(
    viewModel = viewModel,
    context = parentViewGroup.context
) {
    //-----------------------------------------------------< init >----------------------------------------------------------------
    override val layoutId = R.layout.f_tt_other

    //-----------------------------------------------------< fields >----------------------------------------------------------------
    private val locationMonitor = (App.instance.appComponent as AppComponent2).getLocationMonitor()
    private val orderStorage = (App.instance.appComponent as AppComponent2).getDriverState()
    private val preferences = (App.instance.appComponent as AppComponent2).getAppConfig()
    private val bus = (App.instance.appComponent as AppComponent2).eventBus()
    /**
     * Tracks whether the add-address control is enabled. Only enableAddAddress and
     * disableAddAddress change it, and onAddPoint acts only while it is true.
     */
    private var addressEnabled = false
    /**
     * Read from the view model on every access, not cached.
     */
    private val orderId get() = viewModel.getOrderId()

    @BindView(R.id.fragment_taximiter_other_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.ic_add_address_value)
    lateinit var addAddressValue: TextView

    @BindView(R.id.ic_add_address)
    lateinit var icAddAddress: ImageView

    @BindView(R.id.cont_name_disallow_contractor)
    lateinit var contNameDisallowContractor: LinearLayout

    //-----------------------------------------------------< other >----------------------------------------------------------------
    @OnClick(R.id.btn_order_work_info_show)
    fun onShowOrderWorkInfo() {
        // The interactor gets its router before onAttach, and only then is the router pushed.
        // onAddAddress uses the same order.
        val router = OrderDetailsRouter(
            viewModel.getComponent().orderDetailsBuilder()
                .setId(viewModel.getOrderId())
                .build()
        )
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(resources.getString(R.string.tt_title_order_other))

        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.closeMenu()
            }
        })
        // If the order no longer exists, the menu detaches itself by router tag and returns before
        // the bus registration below.
        val order = orderStorage.handler.getOrder(orderId)
        if (order == null) {
            Navigation.detachByTag(TaximeterMenuRouter::class.java.simpleName)
            return
        }
        // The contractor-name block is shown only for fixedOnly orders.
        contNameDisallowContractor.setVisibility(if (!order.fixedOnly) View.GONE else View.VISIBLE)

        updateAddAddressState()
        // Registered last, after the views are set up, so bus handlers never run on a
        // half-initialised view. It is paired with the unregister in onDetachedFromWindow.
        bus.register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistered before the superclass detach, so no bus event reaches a detached view.
        bus.unregister(this)
        super.onDetachedFromWindow()
    }

    //-----------------------------------------------------< logic >----------------------------------------------------------------
    private var requesterName: String? = null
    /**
     * Id of the latest nearest-address request. A new tap replaces it, and replies carrying any
     * other id are ignored.
     */
    private var findNearestRequestId: Int? = null

    @OnClick(R.id.ic_add_address)
    fun onAddPoint() {
        val order = orderStorage.handler.getOrder(orderId)
        if (order == null) {
            Navigation.detachByTag(TaximeterMenuRouter::class.java.simpleName)
            return
        }

        // The state is re-evaluated at tap time, so a position or route change since the last
        // update decides whether a request is sent.
        updateAddAddressState()
        if (!addressEnabled) return
        val gps_location = locationMonitor.getLastLocation()

        // A usable fix is non-null, has a non-zero latitude and reports accuracy under 100 m. A
        // fix with 120 m accuracy shows the GPS toast and sends nothing.
        if (gps_location != null && gps_location.latitude != 0.0 && gps_location.accuracy < 100f) {
            requesterName = TaximeterMenuView::class.java.name
            // If the longitude is zero, no request is sent and the previous request id is kept.
            if (gps_location.latitude != 0.0 && gps_location.longitude != 0.0) findNearestRequestId = WSAddressFindNearest.request(gps_location.latitude, gps_location.longitude)
        } else {
            Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
        }
    }

    private fun updateAddAddressState() {
        // Enabled first, so if the order is missing the method returns with the control left
        // enabled. Every other branch sets the final state itself.
        enableAddAddress()
        val order = orderStorage.handler.getOrder(orderId)
        if (order == null) {
            Navigation.detachByTag(TaximeterMenuRouter::class.java.simpleName)
            return
        }
        // Expects at least one address point in the order and takes the last one.
        val addressPoint = order.addressPoints[order.addressPoints.size - 1]                                        // Берем последний адрес
        val point = addressPoint.addressPoint?.point
        if (point != null) {
            // Coordinates are stored longitude first, so index 1 holds the latitude and index 0
            // the longitude.
            val latitude = point.coordinates[1].toDouble()
            val longitude = point.coordinates[0].toDouble()
            val location = locationMonitor.getLastLocation()
            if (location == null || location.latitude == 0.0 || location.accuracy >= 100f) {
                Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
                disableAddAddress()
            } else {
                val results = FloatArray(1)
                // distanceBetween writes the distance in metres into results[0].
                Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, results)
                // Example: a driver 200 m from the last point gets the control enabled, while one
                // at 150 m or 90 m gets it disabled.
                if (results[0] > 150) {
                    enableAddAddress()
                } else {
                    disableAddAddress()
                }
            }
        } else {
            // A last point without coordinates disables the control.
            disableAddAddress()
        }
    }

    private fun appendAddressToRoute(order: RideOrder, address: WS_Address) {
        // The city and region fields are cleared on the address before it is sent with the route.
        address.cityName = null
        address.cityShortName = null
        address.regionName = null
        address.regionShortName = null

        // The route is copied into a new list, so the order's own route list is not changed, and
        // the new address is appended as the final stop.
        val editedRoute: ArrayList<WS_Address> = ArrayList(order.route.route)
        editedRoute.add(address)
        // The server's reply arrives as BusOrderEditRoute, and onBusOrderEditRoute then refreshes
        // the control.
        WSOrderEditRoute.request(orderId, editedRoute)
    }

    //-----------------------------------------------------< working with add address >----------------------------------------------------------------
    private fun enableAddAddress() {
        // Restores the primary text colour and clears the icon tint, then marks the control
        // enabled.
        @ColorInt val color = context.parseColor(R.attr.color_text_primary)
        addAddressValue.setTextColor(color)
        icAddAddress.clearColorFilter()
        addressEnabled = true
    }

    private fun disableAddAddress() {
        // The same disabled colour tints both the label and the icon.
        @ColorInt val color = context.parseColor(R.attr.color_disabled)
        addAddressValue.setTextColor(color)
        icAddAddress.setColorFilter(color)
        addressEnabled = false
    }

    //-----------------------------------------------------< address editor >----------------------------------------------------------------
    @OnClick(R.id.ic_add_address_value)
    fun onAddAddress() {
        val order = orderStorage.handler.getOrder(orderId)
        if (order == null) {
            Navigation.detachByTag(TaximeterMenuRouter::class.java.simpleName)
            return
        }

        // Whether the editor may change the pickup comes from the app config. The editor gets the
        // order's current route and its baseTariff id as addressId.
        val router = EditAddressListRouter(
            viewModel.getComponent().editAddressListBuilder()
                .setEditable(preferences.isDriverAllowModifyPickup())
                .setAddressId(order.baseTariff.id)
                .setAddresses(order.route.route as ArrayList<WS_Address>)
                .setCallback(object : EditAddressListInteractor.EditAddressListCallback {
                    // Cancelling closes only the editor, and the route stays unchanged.
                    override fun onEditCancelled() {
                        Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
                    }

                    override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
                        // The whole edited list is sent as one route edit, and the editor is
                        // closed at once without waiting for the reply.
                        WSOrderEditRoute.request(orderId, editedAddressesList)
                        Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
                    }
                })
                .build()
        )
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    //-----------------------------------------------------< bus events >----------------------------------------------------------------
    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        // Replies to other or older nearest-address requests are dropped.
        if (findNearestRequestId != event.requestId) return
        // The position is re-read when the reply arrives. Without one, the handler only shows the
        // GPS toast.
        val curPosition = locationMonitor.getLatLng()
        if (curPosition == null) {
            Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
        } else {
            if (event.result.isNullOrEmpty()) {
                // No nearest address was found, so MapPointSelector turns the current position
                // into an address. Its callback appends that address only if the order still
                // exists.
                MapPointSelector.create(object : MapPointSelector.AddressCallback {
                    override fun onAddressReady(wsAddress: WS_Address) {
                        val order = orderStorage.handler.getOrder(orderId)
                        if (order != null) appendAddressToRoute(order, wsAddress)
                    }
                }).onPointSelected(curPosition)
            } else {
                // Only the first returned address is used, and only when this view made the
                // request.
                val address = event.result[0]
                if (TaximeterMenuView::class.java.name != requesterName) return
                val order = orderStorage.handler.getOrder(orderId)
                if (order != null) appendAddressToRoute(order, address)
            }
        }
    }

    @Subscribe
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        // Only successful edits refresh the control. They are not filtered by order id.
        if (event.error != null) return
        updateAddAddressState()
    }

    @Subscribe
    fun onBusUpdateOrder(event: BusOrderUpdated) {
        // Updates for other orders are ignored.
        if (event.order.orderNumber != orderId) return
        updateAddAddressState()
    }

}
