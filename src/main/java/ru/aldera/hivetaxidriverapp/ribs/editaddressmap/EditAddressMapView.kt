/*
 * Screen for picking an address on a map and by text search. On attach it wires the toolbar,
 * suggestion list, search field and focus listener, and builds the map by map name. Once the map
 * is ready it observes suggestions and the selected address, shows markers for the edited
 * addresses and may move the camera. Pin moves go to onMapCenterChanged unless the search field
 * has focus or the move came from picking a suggestion. Text edits go to findAddressByText while
 * the search panel is visible, and that panel is shown only while the search field has focus.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.maps.model.LatLng
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.hideKeyboardSafely
import ru.aldera.hivetaxidriverapp.utils.showKeyboardSafely

@SuppressLint("ViewConstructor")
class EditAddressMapView
    (viewModel: EditAddressMapInteractorInput, parentViewGroup: ViewGroup) :
    BaseFrameLayout<EditAddressMapInteractorInput>(viewModel, parentViewGroup.context),
    AddressListGeocodingAdapter.OnAddressClickListener,
    CommonMapView.OnMapReadyCallback2, CommonMapView.OnPinPositionChangedCallback {

    @BindView(R.id.toolbar_fragment_free_ride_map)
    lateinit var mToolbar: Toolbar

    lateinit var mapView: CommonMapView

    @BindView(R.id.mea_search_address)
    lateinit var meaSearchAddress: EditText

    @BindView(R.id.mea_adress_list)
    lateinit var meaAddressList: RecyclerView

    @BindView(R.id.cont_search)
    lateinit var contSearch: LinearLayout

    override val layoutId = R.layout.fragment_edit_address_map

    // True only while afterTextChanged handles an edit, so an edit arriving during that handling
    // is not searched again.
    private var ignoreTextChanges: Boolean = false

    // set when the map is moved to a selected address, so that the next pin change is skipped
    private var ignoreMapMove: Boolean = false

    private var addressAdapter: AddressListGeocodingAdapter? = null

    val searchContainer: LinearLayout
        get() = contSearch

    // While the search panel is visible, focus moves to the toolbar; if the search field loses
    // focus, its listener hides the panel and keyboard. Otherwise the model is asked to go back.
    fun handleBack() {

        if (this.contSearch.visibility == View.VISIBLE) {
            mToolbar.requestFocus()
        } else {
            viewModel.goBack()
        }

    }

    private fun showSuggestions(addresses: List<WS_Address>?) {

        // Null results and results arriving while the panel is hidden are dropped. The adapter
        // exists only after onAttachedToWindow.
        if (addresses != null && this.contSearch.visibility != View.GONE) {
            addressAdapter!!.setAddresses(addresses)
        }
    }

    private fun showSelectedAddress(address: WS_Address) {
        // Falls back to stringAddressSearch when formatted is null. If the result is empty, the
        // field shows the default point string and the point's alias is set to it.
        val formatted = address.formatted ?: address.stringAddressSearch
        val text = if ("" != formatted) {
            formatted
        } else {
            resources.getString(R.string.WS_o_a_adress_point_default)
        }
        meaSearchAddress.setText(text)
        meaSearchAddress.setSelection(meaSearchAddress.text.length)
        if ("" == formatted) {
            address.point?.alias = resources.getString(R.string.WS_o_a_adress_point_default)
        }
    }

    // OnMapReadyCallback2
    override fun onMapReady() {
        // Subscriptions begin only once the map is ready, not on attach.
        observe(viewModel.addresses) {
            showSuggestions(it)
        }
        observe(viewModel.selectedAddress) {
            showSelectedAddress(it)
        }

        val someList = mutableListOf<AddressMarkerModel>()
        // Coordinates are read as [longitude, latitude]: [37.6, 55.7] becomes LatLng(55.7, 37.6).
        // Addresses without coordinates get no marker, and null or empty names use the default
        // string.
        for (address in viewModel.editedAddresses) {
            val point = address.coordinates
            point?.let {
                val name: String = if (address.name.isNullOrEmpty()) {
                    resources.getString(R.string.WS_o_a_adress_point_default)
                } else {
                    address.name
                }
                someList.add(AddressMarkerModel(
                    name,
                    LatLng(point[1].toDouble(), point[0].toDouble())
                ))
            }
        }

        viewModel.getCurrentLocation()?.let {
            mapView.animateCameraTo(it)
        }
        mapView.showMarkers(someList)
        mapView.invalidate()
    }

    // OnPinPositionChangedCallback
    override fun onPinPositionChanged(location: LatLng) {
        // Pin moves while the user is typing are not geocoded.
        if (meaSearchAddress.isFocused) {
            return
        }
        // The flag is consumed by one pin change only.
        if (ignoreMapMove) {
            ignoreMapMove = false
            return
        }
        viewModel.onMapCenterChanged(location)
    }


    /* INTERFACE CALLBACKS */

    override fun onAddressClick(address: WS_Address) {
        // A suggestion with no alias that is not a name only fills the field, so the search can be
        // refined further.
        if (address.alias == null && !address.isName) {
            meaSearchAddress.setText(address.stringAddressSearch)
            meaSearchAddress.setSelection(meaSearchAddress.text.length)
            return
        }
        viewModel.setAddressFromTextSearch(address)
        val coordinates = address.point.point.coordinates
        val location = LatLng(coordinates[1].toDouble(), coordinates[0].toDouble())
        // Set before setCenter so the pin change caused by centering is skipped; clearFocus then
        // hides the panel.
        ignoreMapMove = true
        mapView.setCenter(location)
        meaSearchAddress.clearFocus()
    }

    @OnClick(R.id.mea_save_adress)
    fun onAddAddressCompleted() {
        viewModel.confirmSelection()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        searchContainer.visibility = View.GONE

        mToolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                handleBack()
            }
        })

        // Every adapter!! in this class depends on this assignment having run.
        addressAdapter = AddressListGeocodingAdapter(this)
        meaAddressList.adapter = addressAdapter
        meaAddressList.layoutManager = LinearLayoutManager(context)

        meaSearchAddress.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(edit: Editable) {
                if (!ignoreTextChanges && searchContainer.visibility == View.VISIBLE) {
                    ignoreTextChanges = true
                    // ", " and "," both become one space: "Main St, 5" → "Main St,5" → "Main St
                    // 5".
                    val search = edit.toString().replace(", ", ",").replace(",", " ")
                    addressAdapter!!.setSearchText(search)
                    viewModel.findAddressByText(search)
                    ignoreTextChanges = false
                }
            }
        })
        meaSearchAddress.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboardSafely(meaSearchAddress)
                searchContainer.visibility = View.GONE
                mToolbar.requestFocus()
            } else {
                searchContainer.visibility = View.VISIBLE
                showKeyboardSafely(meaSearchAddress)
            }
        }

        val mapName = viewModel.getMapName()
        val builder = CommonMapView.Builder(mapName)
        // OSM and Yandex both get the tile URL, and Yandex also gets a custom title; any other
        // name keeps the builder defaults.
        when (mapName) {
            "OSM" -> {
                builder.setOsmTileUrl(viewModel.getTilesUrl())
            }
            "Yandex" -> {
                builder.setOsmTileUrl(viewModel.getTilesUrl())
                builder.setCustomTitle(true)
            }
        }
        builder.setGeoCodingEnabled(true)
        builder.setOnMapReadyCallback(this)
        builder.setOnPinPositionChangedCallback(this)
        // mapView is a lateinit set here, and the ready and pin callbacks above rely on it.
        mapView = builder.build(context)
        val mapContainer = findViewById<FrameLayout>(R.id.fmae_adress_cont_maps)
        mapContainer.addView(mapView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    @OnClick(R.id.mea_clear_serach_adress)
    fun onClearSearch() {
        addressAdapter!!.addresses.clear()
        addressAdapter!!.notifyDataSetChanged()
        // Focus comes first so that, when it is granted, the panel is visible and the text resets
        // below reach the watcher as searches with empty text.
        meaSearchAddress.requestFocus()
        meaSearchAddress.text.clear()
        meaSearchAddress.setText("")
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

}
