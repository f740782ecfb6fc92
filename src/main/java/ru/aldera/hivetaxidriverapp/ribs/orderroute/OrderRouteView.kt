/*
 * A bottom sheet that shows the order's route on a map. When attached, it builds a map for the
 * selected provider and places it in the sheet's map container. Once the map reports ready, it
 * starts observing the route and position flows and then asks the view model to request the route.
 * Closing the sheet navigates back.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel
import ru.aldera.hivetaxidriverapp.ribs.orderroute.route.RouteData

@SuppressLint("ViewConstructor")
class OrderRouteView(
	viewModel: OrderRouteViewModel,
	parentView: ViewGroup
) : BaseBottomSheet<OrderRouteViewModel>(viewModel, parentView.context), CommonMapView.OnMapReadyCallback2 {

    override val layoutId: Int = R.layout.dialog_map_sheet
    private var mapView: CommonMapView? = null

    /**
     * "OSM" and "Yandex" both get the view model's tile URL, and "Yandex" also sets a custom
     * title. Any other map name gets neither setting.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val builder = CommonMapView.Builder(viewModel.selectedMapName)
        when (viewModel.selectedMapName) {
            "OSM" -> {
                builder.setOsmTileUrl(viewModel.tilesUrl)
            }
            "Yandex" -> {
                builder.setOsmTileUrl(viewModel.tilesUrl)
                builder.setCustomTitle(true)
            }
        }
        builder.setOnMapReadyCallback(this)
        mapView = builder.build(context)
        // The map fills the whole container in both directions.
        findViewById<FrameLayout>(R.id.map_container).addView(mapView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * The top margin uses the 47sdp dimension in portrait and 40sdp in any other orientation.
     */
    override val topMargin: Int
        get() = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp) else
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)

    /**
     * Dismissing the sheet closes the whole screen, not just the sheet.
     */
    override fun onDismissed() {
        viewModel.navigateBack()
    }

    /**
     * The flows are observed only after the map exists, so route drawing never runs without a map.
     * The request is sent last.
     */
    override fun onMapReady() {
        observe(viewModel.routeFlow) {
            if (it != null) {
                applyRouteState(this@OrderRouteView, it)
            }
        }
        observe(viewModel.positionFlow) {
            if (it != null) {
                mapView?.showRoute(it)
            }
        }
        viewModel.requestRoute()
    }

    companion object {
        /**
         * A null map skips all drawing, so a route that arrives before the map is built is not
         * drawn here.
         */
        private fun applyRouteState(view: OrderRouteView, routeState: RouteData) {
            view.mapView?.let { mapView ->
                routeState.polyline?.let { mapView.applyMapStyle(RouteModel(it, R.color.button_primary)) }
                routeState.route?.let { mapView.applyMapStyle(RouteModel(it, R.color.bg_blak)) }
                val markers = ArrayList<AddressMarkerModel>()
                routeState.waypoints?.forEach {
                    // A null or empty address name is shown as the app's placeholder string.
                    val addressName = if (it.first.isNullOrEmpty()) {
                        view.context.getString(R.string.navi_null_adress_value)
                    } else it.first!!
                    // Waypoints without coordinates get no marker, so there may be fewer markers
                    // than waypoints.
                    it.second?.let { point -> markers.add(AddressMarkerModel(addressName, point)) }
                }
                mapView.showMarkers(markers)
                // After the route and markers are drawn, the map is switched to following mode.
                mapView.setFollowingEnabled()
            }
        }
    }
}
