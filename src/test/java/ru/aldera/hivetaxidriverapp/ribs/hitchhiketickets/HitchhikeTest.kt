package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter

/**
 * Jobs 37-39: the ride requests, the driver's own tickets and their history, opened from the Home
 * drawer of the signed-in app against the replacement server's hitchhike API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp-port")
class HitchhikeTest {
    private lateinit var signedIn: SignedInApp
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before
    fun start() {
        signedIn = SignedInApp(onShift = false)
        // a network fix, which the address search ranks by
        shadowOf(signedIn.app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.757; longitude = 37.6127; time = System.currentTimeMillis() })
        signedIn.component.locationMonitor.getCurrentLocationData()
    }

    @After
    fun stop() = signedIn.stop()

    private fun screen(tag: String): View {
        signedIn.waitUntil { (Navigation.findRouter(tag) as BaseViewRouter<*, *, *, *>?)?.view?.viewGroup?.isAttachedToWindow == true }
        return (Navigation.findRouter(tag) as BaseViewRouter<*, *, *, *>).view!!.viewGroup
    }

    private fun row(list: RecyclerView, position: Int): View {
        signedIn.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The Home drawer's "Rides" item, with the screens shown in an activity of the app's theme. */
    private fun openTickets(): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme_Light)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        Navigation.attachActivity(activity)
        Navigation.attachContainer(container)
        val home = HomeRouter(signedIn.component.componentBuilder.build().homeBuilder().build())
        home.interactor.withRouter(home)
        home.interactor.showMenu()
        return screen("HitchhikeTicketsRouter")
    }

    private fun pickAddress(field: View, search: String) {
        field.performClick()
        val addresses = screen("HitchhikeAddressesRouter")
        addresses.findViewById<TextView>(R.id.et_hitchhike_addresses_search).text = search
        row(addresses.findViewById(R.id.rv_hitchhike_addresses), 0).findViewById<View>(R.id.tv_hitchhike_address).performClick()
        signedIn.waitUntil { !Navigation.hasRouter("HitchhikeAddressesRouter") }
    }

    @Test
    fun rideRequestsAreBrowsedAndFilteredByRouteAndDate() {
        OkHttpClient().newCall(Request.Builder().url(signedIn.server.centralUrl() + "/control/ticket").post(("""{"id": 73, "clientId": 902,
            "originId": 2, "origin": "Leningradsky station", "destinationId": 1, "destination": "Tverskaya 1",
            "desiredDateTime": "${tomorrow}T07:15:00.000", "cost": 150}""").toRequestBody()).build()).execute().close()
        val tickets = openTickets()
        val list = tickets.findViewById<RecyclerView>(R.id.rv_hitchhike)
        signedIn.waitUntil { list.adapter?.itemCount == 4 }
        assertEquals("Tverskaya 1", text(row(list, 1), R.id.tv_item_hitchhike_client_ticket_origin))

        pickAddress(row(list, 0).findViewById(R.id.ll_hitchhike_filter_origin), "station")
        signedIn.waitUntil { list.adapter?.itemCount == 3 }
        assertEquals("Leningradsky station", text(row(list, 0), R.id.tv_hitchhike_origin))
        assertEquals("Arbat 10", text(row(list, 1), R.id.tv_item_hitchhike_client_ticket_destination))

        row(list, 0).findViewById<View>(R.id.ll_hitchhike_filter_date).performClick()
        val datePicker = screen("DatePickerRouter")
        (datePicker.findViewById<ViewGroup>(R.id.date_picker_container).getChildAt(0) as DatePicker)
            .updateDate(tomorrow.year, tomorrow.monthOfYear - 1, tomorrow.dayOfMonth)
        datePicker.findViewById<View>(R.id.tv_date_picker_positive).performClick()
        signedIn.waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(tomorrow.toString("dd MMMM"), text(row(list, 0), R.id.tv_hitchhike_date))
        assertEquals("Tverskaya 1", text(row(list, 1), R.id.tv_item_hitchhike_client_ticket_destination))
    }
}
