/*
 * Shows a screen that offers to append the driver's nearest address to an order's route, or to put
 * it in place of the route's last point. When attached, it checks GPS, registers on the bus and
 * asks for the address nearest the current position. The matching bus reply sets selectedAddress
 * and then calls updateViews to fill the layout; if that reply finds nothing, a map point lookup
 * sets selectedAddress instead. The add and replace buttons build a new route list and send it
 * with WSOrderEditRoute. The edit button pushes an address-list editor screen instead.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.MapPointSelector
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class ValidateAddressView(viewModel: ValidateAddressPresenter, parentViewGroup: ViewGroup) : BaseFrameLayout<ValidateAddressPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.button_add_address)
    lateinit var buttonAddAddress: LinearLayout
    @BindView(R.id.ic_button_add_address)
    lateinit var icAddAddress: ImageView
    @BindView(R.id.order_work_toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.button_validate_order_prev0)
    lateinit var buttonValidateOrderPrev0: TextView
    @BindView(R.id.cont_case2_order1)
    lateinit var buttonCase2AddresscontOrder1: LinearLayout
    @BindView(R.id.button_validate_order0)
    lateinit var buttonValidateOrder0: TextView
    @BindView(R.id.button_validate_order1)
    lateinit var buttonValidateOrder1: TextView
    @BindView(R.id.validate_order_info)
    lateinit var validateOrderInfo: TextView
    @BindView(R.id.cont_button_one)
    lateinit var contButtonOne: LinearLayout
    override val layoutId: Int = R.layout.f_validate_order_complect
    /**
     * Set on the first attach that has a location and never cleared here. So a later attach
     * neither registers with the bus again nor sends a new request.
     */
    private var registered: Boolean = false
    /**
     * Recorded on attach. The nearest-address handler compares it with this class's name before it
     * accepts a result.
     */
    private var ownerClassName: String? = null
    /**
     * Id of the pending nearest-address request, used to ignore replies to other requests.
     */
    private var nearestRequestId: Int? = null
    /**
     * These four fields come from the app-wide component, cast to AppComponent2, when the view is
     * constructed.
     */
    private val locationMonitor = (App.instance.appComponent as AppComponent2).locationMonitor
    private val interactor = (App.instance.appComponent as AppComponent2).driverState
    private val orderDataSource = (App.instance.appComponent as AppComponent2).appConfig
    private val bus = (App.instance.appComponent as AppComponent2).eventBus()
    /**
     * Set only by the nearest-address handler, either directly or through the map point callback.
     */
    private var selectedAddress: WS_Address? = null

    private val orderId: Long
        get() = viewModel.orderId

    /**
     * Chooses one of three layouts and fills both address labels. Nothing changes when the order
     * is not found.
     */
    private fun updateViews() {
        val order = interactor.handler.getOrder(orderId)
        if (order != null) {

            val addresses = order.addressPoints
            val size = addresses.size

            // For example, three points whose last one has no latLng gives case2 = true. A single
            // point always gives false.
            var case2: Boolean
            if (size >= 2) {
                val pointN = addresses[size - 1]
                case2 = pointN == null || pointN.latLng == null // последний адрес не задан
            } else {
                case2 = false // адресов меньше двух
            }

            if (case2) {
                contButtonOne.setPadding(0, 0, 0, 0)
                validateOrderInfo.setText(R.string.validate_order_info_case2)
                buttonAddAddress.visibility = View.GONE
                buttonCase2AddresscontOrder1.visibility = View.VISIBLE
                icAddAddress.visibility = View.VISIBLE
            } else {
                // Here the last point is set, so the layout follows the mode flag from the
                // builder: case one shows only the add button text, otherwise the replace row is
                // shown too.
                if (viewModel.isCaseOne) {
                    buttonCase2AddresscontOrder1.visibility = View.GONE
                    icAddAddress.visibility = View.GONE
                    validateOrderInfo.setText(R.string.validate_order_info_case1)
                    buttonValidateOrderPrev0.setText(R.string.b_v_order_pr0)
                } else {
                    contButtonOne.setPadding(0, 0, 0, 0)
                    buttonCase2AddresscontOrder1.visibility = View.VISIBLE
                    icAddAddress.visibility = View.VISIBLE
                    validateOrderInfo.setText(R.string.validate_order_info_case2)
                    buttonValidateOrderPrev0.setText(R.string.aa_add_adress_route)
                }
            }
            // Both labels show the same address. selectedAddress must be non-null here, because
            // the `!!` throws otherwise.
            buttonValidateOrder0.text = selectedAddress!!.stringAddressSearch
            buttonValidateOrder1.text = selectedAddress!!.stringAddressSearch

            toolbar.setTitle(resources.getString(R.string.owf_header))
            // The listener is replaced on every update, so only one back action is ever active.
            toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
                override fun onAction() {
                    viewModel.navigateBack()
                }
            })

        }
    }

    /**
     * Builds the new route from a copy of the order's route, so the order's own list is not
     * modified. For example, with a route [A, B], adding X sends [A, B, X] and replacing sends [A,
     * X]. Nothing is sent if the order or the address is missing.
     */
    private fun editRoute(address: WS_Address?, orderId: Long, isAddAddress: Boolean) {
        val order = interactor.handler.getOrder(orderId)
        if (order != null) {
            if (address == null) return

            val wsAddresses = ArrayList(order.route.route)
            if (isAddAddress) {
                wsAddresses.add(address)
            } else {
                wsAddresses[wsAddresses.size - 1] = address
            }
            WSOrderEditRoute.request(orderId, wsAddresses)
        }
    }


    @OnClick(R.id.button_add_address)
    fun onAdd() {
        editRoute(selectedAddress, orderId, true)
    }

    /**
     * Without a location the screen shows a toast and closes at once. The registered flag keeps a
     * repeated attach from sending a second request.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val latLng = locationMonitor.getLatLng()
        if (latLng == null) {
            Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
            viewModel.navigateBack()
            return
        }
        if (registered) {
            return
        }

        registered = true // ожидаем результат запроса
        ownerClassName = ValidateAddressView::class.java.name

        bus.register(this)
        // The returned id is kept so that only the reply to this request is handled.
        nearestRequestId = WSAddressFindNearest.request(latLng.latitude, latLng.longitude)
    }

    /**
     * Handles only the reply whose id matches the stored one. A null or empty result falls back to
     * resolving the current position through MapPointSelector, whose callback sets the address and
     * refreshes the screen. Otherwise the first found address is used. The location is checked
     * again because it may have been lost while waiting.
     */
    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        if (nearestRequestId != event.requestId) {
            return  // не наш запрос
        }

        val latLng = locationMonitor.getLatLng()
        if (latLng == null) {
            Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
            return
        }

        val searchResult = event.result

        if (searchResult == null || searchResult.size == 0) { // ближайший адрес не найден
            val mapPointSelector = MapPointSelector.create(object : MapPointSelector.AddressCallback {
                override fun onAddressReady(address: WS_Address?) {
                    selectedAddress = address
                    updateViews()
                }
            })
            mapPointSelector.onPointSelected(latLng)
        } else {
            val address = searchResult[0] // берем первый из найденных адресов
            // On the non-empty path, the result is dropped unless the view is still marked as
            // waiting and the stored owner name matches.
            if (!registered) {
                return  // результат не нужен
            }
            if (ValidateAddressView::class.java.name != ownerClassName) {
                return
            }
            selectedAddress = address
            updateViews()
        }

    }

    /**
     * Unregisters before the base class detaches, so no bus event reaches a detached view.
     */
    override fun onDetachedFromWindow() {
        bus.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Opens an address-list editor for this order's route, seeded with a copy of the route.
     * Whether the list can be edited comes from the driver-modify-pickup setting in the app
     * config. Saving sends the edited list as the new route. Both saving and cancelling remove the
     * editor by its router's class name.
     */
    @OnClick(R.id.edit_adress_order)
    fun onEditAddressOrder() {
        val order = interactor.handler.getOrder(orderId)
        if (order != null) {
            val component = viewModel.validateComponent.editAddressListBuilder()
                    .setEditable(orderDataSource.isDriverAllowModifyPickup)
                    .setAddressId(order.baseTariff.id)
                    .setAddresses(ArrayList(order.route.route))
                    .setCallback(object : EditAddressListInteractor.EditAddressListCallback {
                        override fun onEditCancelled() {
                            // Both outcomes close the edit list.
                            Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
                        }

                        override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
                            WSOrderEditRoute.request(orderId, editedAddressesList)
                            Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
                        }
                    }).build()
            // The editor is wired by hand in this order: the router is created, its interactor
            // gets the router and is attached, and then the router is pushed onto Navigation.
            val router = EditAddressListRouter(component)
            val routerInteractor = router.interactor
            routerInteractor.withRouter(router)
            routerInteractor.onAttach()
            Navigation.push(router)
        }
    }

    /**
     * Tapping the replace row puts the selected address in place of the route's last point.
     */
    @OnClick(R.id.cont_case2_order1)
    fun onRepl() {
        editRoute(selectedAddress, orderId, false)
    }
}
