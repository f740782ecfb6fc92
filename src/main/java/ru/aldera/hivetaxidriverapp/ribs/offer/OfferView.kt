/*
 * Shows an incoming order offer: an address list, accept and decline controls, a countdown
 * progress bar and an embedded map, all filled from view model streams. onAttachedToWindow
 * disables the buttons, wires the adapter and click listeners, subscribes to viewEvents,
 * offerActions and acceptEnabled, starts the progress animation, and then builds the CommonMapView
 * with this view as its ready callback. Only when the map reports ready does onMapReady subscribe
 * to offerState and draw routes, markers and the time and distance texts. The lateinit
 * addressAdapter and mapView are assigned in onAttachedToWindow, and the observers and map
 * callback that use them are registered after that assignment.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_offer.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.AddressInfo
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentMethod
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.OfferAddressAdapter
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.utils.hideKeyboard

/**
 * Lint wants a (Context, AttributeSet) constructor for inflation from XML; this view has only the
 * view model and parent constructor, so it is created from code.
 */
@SuppressLint("ViewConstructor")
class OfferView(
    viewModel: OfferViewContract,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<OfferViewContract>(
        viewModel,
        parentViewGroup.context
    ), CommonMapView.OnMapReadyCallback2 {


    /**
     * The synthetic view properties used below come from view_offer, imported through
     * kotlinx.android.synthetic.
     */
    override val layoutId = R.layout.view_offer
    /**
     * Created in onAttachedToWindow before the offerActions observer that feeds it through
     * setAddresses is registered.
     */
    private lateinit var addressAdapter: OfferAddressAdapter
    /**
     * Assigned from the builder near the end of onAttachedToWindow; onMapReady dereferences it, so
     * the ready callback must come after build.
     */
    private lateinit var mapView: CommonMapView

    companion object {
        /**
         * Passed as the second argument of animateProgress in both calls below.
         */
        internal const val defaultIndex = 0
    }

    /**
     * Shows progress first, then redraws on every non-null offerState: four texts, up to two
     * routes, the marker set and the camera.
     */
    override fun onMapReady() {
        viewModel.showProgress()
        observe(viewModel.offerState()){
            it?.let {
                val startTimeText = it.pickupTimeText
                startTimeText?.let {
                    val sb = StringBuilder()
                    sb.append(
                        if (it.contains(":")) {
                            // Every colon becomes the hour word. For example, "1:25" gives "1
                            // <hour> 25 <min>", while "25" has no colon and gives "25 <min>".
                            it.replace(":", " " + resources.getString(R.string.hour_string) + " ")
                        } else it
                    ).append(' ')
                        .append(resources.getString(R.string.min_string))
                    a_n_maps_time_start.text = sb.toString()
                }
                // "3.2" becomes "3.2 <km>". A null field has no else branch, so the text from an
                // earlier state stays on screen.
                val startKmText = it.pickupDistanceText
                startKmText?.let {
                    val sb = StringBuilder()
                    sb.append(it)
                        .append(" ")
                        .append(resources.getString(R.string.km))
                    a_n_maps_km_start.text = sb.toString()
                }

                // Formatted the same way as the pickup time, but written to the route time view.
                val orderTimeText = it.routeTimeText
                orderTimeText?.let {
                    val sb = StringBuilder()
                    sb.append(
                        if (it.contains(":")) {
                            it.replace(":", " " + resources.getString(R.string.hour_string) + " ")
                        } else it
                    ).append(' ')
                        .append(resources.getString(R.string.min_string))
                    a_n_maps_time_route.text = sb.toString()
                }
                val orderKmText = it.routeDistanceText
                orderKmText?.let {
                    val sb = StringBuilder()
                    sb.append(it)
                        .append(" ")
                        .append(resources.getString(R.string.km))
                    a_n_maps_km_route.text = sb.toString()
                }

                // Each path is handed to applyMapStyle as a RouteModel with its own colour:
                // button_primary for the pickup path and bg_blak for the route.
                it.pickupPath?.let {
                    mapView.applyMapStyle(RouteModel(it, R.color.button_primary))
                }

                it.routePoints?.let {
                    mapView.applyMapStyle(RouteModel(it, R.color.bg_blak))
                }

                // The list is rebuilt on every emission and passed whole to showMarkers. An absent
                // waypoints list therefore passes an empty list.
                val mapList = mutableListOf<AddressMarkerModel>()
                it.waypoints?.forEach {
                    // A null or empty name gets the placeholder string. The !! branch runs only
                    // when first is non-null and non-empty.
                    val address = if (it.first.isNullOrEmpty()) {
                        resources.getString(R.string.navi_null_adress_value)
                    }else it.first!!
                    // Points without coordinates are not shown on the map
                    it.second?.let { point ->
                        mapList.add(AddressMarkerModel(address, point))
                    }
                }

                mapView.showMarkers(mapList)
                // The camera moves only when markerPosition is present. setFollowingEnabled is
                // called for every non-null state either way.
                it.markerPosition?.let {
                    mapView.animateCameraTo(it)
                }
                mapView.setFollowingEnabled()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        this.hideKeyboard()
        // Both controls stay disabled until viewEvents emits a non-null value (see the observer
        // below).
        btn_dialog_auto_offer_accept.isEnabled = false
        iv_offer_dialog_decline.isEnabled = false
        addressAdapter = OfferAddressAdapter()
        findViewById<RecyclerView>(R.id.rv_dialog_auto_offer_route_list).apply {
            adapter = addressAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // Resource ids, not pixel values, are passed, together with the context.
            addItemDecoration(SpacingItemDecoration(
                R.dimen._8sdp,
                R.dimen._8sdp,
                R.dimen._9sdp,
                R.dimen._11sdp,
                context,
                false
            ))
        }

        iv_offer_dialog_decline.setOnClickListener {
            viewModel.onDeclineClicked()
        }
        btn_dialog_auto_offer_accept.setOnClickListener {
            viewModel.onTakeClicked()
        }

        // isOfferActive is read once here. Both the label and the button text depend on it, and
        // neither is updated if it changes later.
        tv_dialog_auto_offer_dialog_label.text =
            resources.getString(
                if (viewModel.isOfferActive) R.string.dialog_auto_offer_autooffer
                else R.string.order_confirm
            )
        tv_dialog_auto_offer_button_text.text =
            resources.getString(
                    if (viewModel.isOfferActive) R.string.dialog_auto_offer_accept
                    else R.string.order_confirmation_confirm
                )

        // Any non-null event enables both controls. Nothing in this view disables them again.
        observe(viewModel.viewEvents()) {
            if (it != null) {
                btn_dialog_auto_offer_accept.isEnabled = true
                iv_offer_dialog_decline.isEnabled = true
            }
        }
        observe(viewModel.offerActions()) {
            it?.let {
                // The time view is shown only while the action carries a time; a null time hides
                // it.
                it.time?.let { time ->
                    tv_dialog_auto_offer_time.visibility = View.VISIBLE
                    tv_dialog_auto_offer_time.text = time
                } ?: run {
                    tv_dialog_auto_offer_time.visibility = View.GONE
                }
                val sb = StringBuilder()
                // "2.4" becomes "2.4 <distance>". A null value becomes "<not available>
                // <distance>".
                it.distanceToDispatch?.let {
                    sb.append(it).append(' ')
                        .append(resources.getString(R.string.distance_string))
                }
                    ?: run {
                        sb.append(resources.getString(R.string.not_available))
                            .append(' ')
                            .append(resources.getString(R.string.distance_string))
                    }
                tv_dialog_auto_offer_distance_to_pickup_point.text = sb.toString()

                val routeDistance = it.routeDistance
                // Same output shape as the distance to the pickup point, built with a string
                // template.
                val routeDistanceText = if (routeDistance == null) {
                    "${resources.getString(R.string.not_available)} ${resources.getString(R.string.distance_string)}"
                } else "$routeDistance ${resources.getString(R.string.distance_string)}"
                tv_dialog_auto_offer_route_distance.text = routeDistanceText

                // When the payment method is absent the icon is hidden, and it is shown again
                // when a later emission carries a method.
                it.paymentMethod?.let {
                    iv_dialog_auto_offer_pay_kind.visibility = View.VISIBLE
                    // The when is used as an expression, so it must cover CASH, CARD and
                    // CONTRACTOR.
                    iv_dialog_auto_offer_pay_kind.setImageResource(when(it){
                        PaymentMethod.CASH -> R.drawable.ic_pay_by_cash
                        PaymentMethod.CARD -> R.drawable.ic_pay_by_card
                        PaymentMethod.CONTRACTOR -> R.drawable.ic_pay_by_partner
                    })
                } ?: run {
                    iv_dialog_auto_offer_pay_kind.visibility = View.GONE
                }

                // A null list leaves the adapter showing its previous items.
                setAddresses(it.addressesList)

                val costModifier = it.costModifier
                val isShowCostModifierValue = it.isShowCostModifierValue
                // The arrow shows for any cost modifier, but its text appears only when
                // isShowCostModifierValue is true. If that flag is false, the text view is hidden.
                if (costModifier != null){
                    iv_dialog_offer_red_arrow.visibility = View.VISIBLE
                    if (isShowCostModifierValue){
                        tv_dialog_offer_cost_modifier.visibility = View.VISIBLE
                        tv_dialog_offer_cost_modifier.text = costModifier
                    } else {
                        tv_dialog_offer_cost_modifier.visibility = View.GONE
                    }
                }else{
                    iv_dialog_offer_red_arrow.visibility = View.GONE
                    tv_dialog_offer_cost_modifier.visibility = View.GONE
                }

                // Each remaining optional field follows one rule: null hides its view, and a value
                // shows it and sets its text.
                it.clientCost?.let{
                    tv_dialog_auto_offer_order_cost.visibility = View.VISIBLE
                    tv_dialog_auto_offer_order_cost.text = it
                } ?: run {
                    tv_dialog_auto_offer_order_cost.visibility = View.GONE
                }
                it.costByBonuses?.let{
                    ll_offer_bonuses_container.visibility = View.VISIBLE
                    // The bonuses value is formatted into the dialog_auto_offer_by_bonuses string
                    // resource as its argument.
                    tv_dialog_auto_offer_cost_by_bonuses.text = resources.getString(R.string.dialog_auto_offer_by_bonuses, it)
                } ?: run {
                    ll_offer_bonuses_container.visibility = View.GONE
                }
                it.tariffShortTitle?.let {
                    tv_dialog_auto_offer_tariff.visibility = View.VISIBLE
                    tv_dialog_auto_offer_tariff.text = it
                } ?: run {
                    tv_dialog_auto_offer_tariff.visibility = View.GONE
                }
                it.driverCost?.let {
                    tv_dialog_auto_offer_order_accept_cost.visibility = View.VISIBLE
                    tv_dialog_auto_offer_order_accept_cost.text = it
                } ?: run {
                    tv_dialog_auto_offer_order_accept_cost.visibility = View.GONE
                }
            }
        }
        // true shows the progress overlay at once. false hides it through scope.launch rather than
        // directly.
        observe(viewModel.acceptEnabled()) {
            if (it) {
                fl_offer_progress.visibility = View.VISIBLE
            } else {
                scope.launch {
                    fl_offer_progress.visibility = View.GONE
                }
            }
        }

        // If offer info is missing, there is one retry after 3000 ms. If it is still null then,
        // the countdown is never started.
        viewModel.getOfferInfo()?.let {
            pb_dialog_auto_offer_accept_button.animateProgress(it.count, defaultIndex, it.timestamp)
        } ?: run {
            // Offer info may not be ready yet: try once more after a short delay
            scope.launch {
                delay(3000)
                viewModel.getOfferInfo()?.let {
                    pb_dialog_auto_offer_accept_button.animateProgress(it.count, defaultIndex, it.timestamp)
                }
            }
        }

        // The value from getOrderId is compared against the map type literals below.
        val mapType = viewModel.getOrderId()
        val mapBuilder = CommonMapView.Builder(mapType)
        // Only "Yandex" and "OSM" receive the tile URL, and only "Yandex" also
        // gets a custom title; any other map type uses the builder defaults.
        when (mapType) {
            "Yandex" -> {
                mapBuilder.setOsmTileUrl(viewModel.getTitle())
                mapBuilder.setCustomTitle(true)
            }
            "OSM" -> mapBuilder.setOsmTileUrl(viewModel.getTitle())
        }
        // The callback is set before build, so the built map can invoke onMapReady.
        mapBuilder.setOnMapReadyCallback(this)
        mapView = mapBuilder.build(context)
        // The map fills the fow_cont_maps container.
        findViewById<FrameLayout>(R.id.fow_cont_maps).addView(
            mapView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        // Called last, after the listeners, observers and map are in place.
        viewModel.onTapTaxiLayout()
    }

    /**
     * Null input is ignored; otherwise the adapter is given the new list.
     */
    private fun setAddresses(addresses: List<AddressInfo>?) {
        addresses?.let {
            addressAdapter.setItems(it)
        }
    }

}
