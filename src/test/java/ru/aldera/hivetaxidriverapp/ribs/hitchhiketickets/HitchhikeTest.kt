/*
 * Robolectric tests that drive the hitchhike screens through their views. Each test gets a fresh
 * signed-in app with no shift, opens Home's menu to reach the tickets screen, then clicks through
 * screens found by router tag in Navigation. Every step waits on signedIn.waitUntil, because
 * lists, dialogs and server replies arrive asynchronously. Server data is seeded either by posting
 * to the server's control endpoint or through the hitchhike API, and the results are checked back
 * through that API. The network fix set in start has to exist before any address search runs.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.NewTicket
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter

/**
 * The ride requests, the driver's own tickets and their history, opened from the Home
 * drawer of the signed-in app against the replacement server's hitchhike API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp-port")
class HitchhikeTest {
    /**
     * Recreated for every test in start and released in stop.
     */
    private lateinit var signedIn: SignedInApp
    /**
     * Fixed once per test instance from the device clock. Joda's toString gives yyyy-MM-dd, so
     * "${tomorrow}T07:15:00.000" forms the server's date-time string.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before
    fun start() {
        signedIn = SignedInApp(onShift = false)
        // a network fix, which the address search ranks by
        shadowOf(signedIn.app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.757; longitude = 37.6127; time = System.currentTimeMillis() })
        // Asks the monitor for its current data right after the shadow fix is set, so a location
        // is known before any screen opens.
        signedIn.component.locationMonitor.getCurrentLocationData()
    }

    @After
    fun stop() = signedIn.stop()

    private fun screen(tag: String): View {
        // The safe cast and ?. chain turn a missing router or a view not yet built into false, so
        // the wait keeps polling instead of throwing.
        signedIn.waitUntil { (Navigation.findRouter(tag) as BaseViewRouter<*, *, *, *>?)?.view?.viewGroup?.isAttachedToWindow == true }
        // The non-null cast and !! hold here because the wait above has just seen this router with
        // an attached view.
        return (Navigation.findRouter(tag) as BaseViewRouter<*, *, *, *>).view!!.viewGroup
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A view holder exists only once its row has been laid out, so this waits for that adapter
        // position to be bound.
        signedIn.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * TextView.text is a CharSequence; converting it to String lets assertEquals compare it with
     * plain strings.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The Home drawer's "Rides" item, with the screens shown in an activity of the app's theme. */
    private fun openTickets(): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // setTheme comes before the container is created, so the container and every screen
        // attached to it are made from a context carrying AppTheme_Light.
        activity.setTheme(R.style.AppTheme_Light)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The activity and container are registered with Navigation before Home is built, so the
        // screens its menu opens have somewhere to attach.
        Navigation.attachActivity(activity)
        Navigation.attachContainer(container)
        val home = HomeRouter(signedIn.component.componentBuilder.build().homeBuilder().build())
        // The interactor gets its router before showMenu is called.
        home.interactor.withRouter(home)
        home.interactor.showMenu()
        return screen("HitchhikeTicketsRouter")
    }

    private fun pickAddress(field: View, search: String) {
        // Clicking the field opens the address screen. The search text narrows it and the first
        // row is taken; "station" in the first test yields Leningradsky station.
        field.performClick()
        val addresses = screen("HitchhikeAddressesRouter")
        addresses.findViewById<TextView>(R.id.et_hitchhike_addresses_search).text = search
        row(addresses.findViewById(R.id.rv_hitchhike_addresses), 0).findViewById<View>(R.id.tv_hitchhike_address).performClick()
        // Waits for the address screen to close, so the caller's next step acts on the form with
        // the pick applied.
        signedIn.waitUntil { !Navigation.hasRouter("HitchhikeAddressesRouter") }
    }

    @Test
    fun rideRequestsAreBrowsedAndFilteredByRouteAndDate() {
        // Seeds a client ticket before the screen opens, so the first load includes it:
        // Leningradsky station to Tverskaya 1, tomorrow at 07:15. The response is closed to
        // release the connection.
        OkHttpClient().newCall(Request.Builder().url(signedIn.server.centralUrl() + "/control/ticket").post(("""{"id": 73, "clientId": 902,
            "originId": 2, "origin": "Leningradsky station", "destinationId": 1, "destination": "Tverskaya 1",
            "desiredDateTime": "${tomorrow}T07:15:00.000", "cost": 150}""").toRequestBody()).build()).execute().close()
        val tickets = openTickets()
        val list = tickets.findViewById<RecyclerView>(R.id.rv_hitchhike)
        // Position 0 holds the filter controls, so the first ticket-bearing row is position 1.
        signedIn.waitUntil { list.adapter?.itemCount == 5 }
        assertEquals("Tverskaya 1", text(row(list, 1), R.id.tv_item_hitchhike_client_ticket_origin))

        pickAddress(row(list, 0).findViewById(R.id.ll_hitchhike_filter_origin), "station")
        // Filtering by origin narrows the list from 5 items to 3. Row 0 then shows the chosen
        // origin.
        signedIn.waitUntil { list.adapter?.itemCount == 3 }
        assertEquals("Leningradsky station", text(row(list, 0), R.id.tv_hitchhike_origin))
        assertEquals("Arbat 10", text(row(list, 1), R.id.tv_item_hitchhike_client_ticket_destination))

        row(list, 0).findViewById<View>(R.id.ll_hitchhike_filter_date).performClick()
        val datePicker = screen("DatePickerRouter")
        (datePicker.findViewById<ViewGroup>(R.id.date_picker_container).getChildAt(0) as DatePicker)
            .updateDate(tomorrow.year, tomorrow.monthOfYear - 1, tomorrow.dayOfMonth)
        datePicker.findViewById<View>(R.id.tv_date_picker_positive).performClick()
        // The date filter combines with the origin filter, leaving 2 items. The seeded ticket is
        // the one at position 1.
        signedIn.waitUntil { list.adapter?.itemCount == 2 }
        // The row shows the date as day and full month name, formatted in the default locale.
        assertEquals(tomorrow.toString("dd MMMM"), text(row(list, 0), R.id.tv_hitchhike_date))
        assertEquals("Tverskaya 1", text(row(list, 1), R.id.tv_item_hitchhike_client_ticket_destination))
    }

    /**
     * Types into the shared edit dialog, confirms it, and waits until the dialog's router is gone.
     */
    private fun editDialog(tag: String, text: String) {
        val dialog = screen(tag)
        dialog.findViewById<TextView>(R.id.et_view_edit_dialog_field).text = text
        dialog.findViewById<View>(R.id.tv_view_edit_dialog_ok).performClick()
        signedIn.waitUntil { !Navigation.hasRouter(tag) }
    }

    /**
     * Builds a new API on each access from the component's network and identity store. It is used
     * to seed and read server data outside the UI.
     */
    private val api get() = HitchhikeTicketsHolder().provideApi(signedIn.component.network, signedIn.component.identityStore)

    @Test
    fun rideTicketIsCreatedWithRouteDateCarCostAndComment() {
        openTickets().findViewById<View>(R.id.btn_hitchhike_create_ticket).performClick()
        val sheet = screen("HitchhikeCreateTicketRouter")
        // The driver-cost text beginning with 250 marks the sheet as loaded.
        signedIn.waitUntil { text(sheet, R.id.tv_hitchhike_create_ticket_driver_cost).startsWith("250") }
        // an incomplete ticket is not sent: the error shows and the form stays
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_button).performClick()
        // The snackbar lives in the window's root view, not in the sheet. The ?. covers the time
        // before it exists.
        signedIn.waitUntil { sheet.rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "The ticket could not be created" }
        pickAddress(sheet.findViewById(R.id.ll_hitchhike_create_ticket_origin), "Tver")
        pickAddress(sheet.findViewById(R.id.ll_hitchhike_create_ticket_destination), "Arbat")
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_date).performClick()
        val datePicker = screen("DatePickerRouter")
        (datePicker.findViewById<ViewGroup>(R.id.date_picker_container).getChildAt(0) as DatePicker)
            .updateDate(tomorrow.year, tomorrow.monthOfYear - 1, tomorrow.dayOfMonth)
        datePicker.findViewById<View>(R.id.tv_date_picker_positive).performClick()
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_time).performClick()
        val timePicker = screen("TimePickerRouter")
        (timePicker.findViewById<ViewGroup>(R.id.time_picker_container).getChildAt(0) as TimePicker).apply { hour = 9; minute = 30 }
        timePicker.findViewById<View>(R.id.tv_time_picker_positive).performClick()
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_car).performClick()
        val cars = screen("HitchhikeCarsRouter").findViewById<ViewGroup>(R.id.ll_cars_list)
        signedIn.waitUntil { cars.childCount == 2 }
        // Two cars are listed, and the second one is chosen.
        cars.getChildAt(1).performClick()
        // the cost field takes either separator
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_cost).performClick()
        // The comma is read as a decimal separator, so "300,5" reaches the server as 300.5.
        editDialog("PickCostDialog", "300,5")
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_comment).performClick()
        editDialog("PickCommentDialog", "Two seats")
        sheet.findViewById<View>(R.id.ll_hitchhike_create_ticket_button).performClick()
        signedIn.waitUntil { !Navigation.hasRouter("HitchhikeCreateTicketRouter") }

        // Mapping each ticket to one string checks the count, route, cost and date-time in a
        // single assertion.
        val mine = runBlocking { api.getActiveDriverTickets() }
        assertEquals(listOf("Tverskaya 1 Arbat 10 300.5 ${tomorrow}T09:30:00.000"),
            mine.map { "${it.origin} ${it.destination} ${it.cost} ${it.desiredDateTime}" })
    }

    @Test
    fun ticketsAreCalledAndClosedFromHistory() {
        // Creates the driver's own ticket through the API, with no comment and a car, before the
        // tickets screen opens.
        runBlocking { api.createTicket(NewTicket(1, "Tverskaya 1", 3, "Arbat 10", "${tomorrow}T09:00:00.000", BigDecimal(150), null,
            CarInfo("1", "Toyota", "10", "Camry", "A123BC77"))) }
        val tickets = openTickets()
        val list = tickets.findViewById<RecyclerView>(R.id.rv_hitchhike)
        // a client's ticket: call the client
        shadowOf(signedIn.app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        row(list, 1).performClick()
        var action = screen("HitchhikeTicketInfoRouter").findViewById<TextView>(R.id.btn_hitchhike_ticket_info_action)
        signedIn.waitUntil { action.text == "Call" }
        action.performClick()
        // The started intent carries the client's number as a tel: URI.
        assertEquals("tel:+7 900 111-22-33", shadowOf(Navigation.currentActivity()).nextStartedActivity.data.toString())
        Navigation.back()
        signedIn.waitUntil { !Navigation.hasRouter("HitchhikeTicketInfoRouter") }

        // the driver's own ticket, closed from the history
        (tickets.findViewById<ViewGroup>(R.id.toolbar_hitchhike)).getChildAt(2).performClick()
        val history = screen("HitchhikeHistoryRouter").findViewById<RecyclerView>(R.id.rv_hitchhike_history)
        row(history, 1).performClick()
        action = screen("HitchhikeTicketInfoRouter").findViewById(R.id.btn_hitchhike_ticket_info_action)
        signedIn.waitUntil { action.text == "Close the ticket" }
        action.performClick()
        // Confirms the close dialog, found by its tag.
        screen("tag_dialog_close_ticket").findViewById<View>(R.id.tv_default_dialog_positive).performClick()
        signedIn.waitUntil { !Navigation.hasRouter("HitchhikeTicketInfoRouter") }
        // After closing, the server holds no active tickets for the driver.
        assertEquals(0, runBlocking { api.getActiveDriverTickets() }.size)
        // the history reloads: the ticket now stands under the completed header
        val completed = signedIn.app.getString(R.string.hitchhike_history_header_completed)
        // Row 0 of the reloaded history is a plain TextView header.
        signedIn.waitUntil { (row(history, 0) as TextView).text == completed }

        // the closed ticket is repeated: a new ticket opens with its route, cost and comment
        row(history, 1).performClick()
        val closed = screen("HitchhikeTicketInfoRouter")
        // The info title switches to the closed-ticket wording once loaded. Its action button then
        // opens a prefilled creation sheet.
        signedIn.waitUntil { text(closed, R.id.tv_hitchhike_ticket_info_title) == signedIn.app.getString(R.string.hitchhike_ticket_info_title_close) }
        closed.findViewById<View>(R.id.btn_hitchhike_ticket_info_action).performClick()
        val sheet = screen("HitchhikeCreateTicketRouter")
        signedIn.waitUntil { text(sheet, R.id.tv_hitchhike_create_ticket_origin) == "Tverskaya 1" }
        assertEquals("Arbat 10", text(sheet, R.id.tv_hitchhike_create_ticket_destination))
        // startsWith accepts whatever the sheet appends after the number 150.
        assertTrue(text(sheet, R.id.tv_hitchhike_create_ticket_cost).startsWith("150"))
    }
}
