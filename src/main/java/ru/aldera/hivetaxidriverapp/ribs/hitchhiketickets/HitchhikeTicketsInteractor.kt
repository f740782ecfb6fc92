/*
 * Drives a screen that lists client hitchhike tickets under a filter row and reloads them whenever
 * the filter's origin, destination, date or time changes. Values picked on the router's address,
 * date and time screens come back through the listener callbacks. Each one updates the Filter item
 * at index 0 and forces a reload. Tickets arrive page by page from the API on the IO dispatcher
 * and are appended on the main thread. After that, two state flows tell the view to redraw the
 * form and the list.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.ClientTicket
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor.DatePickerListener
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor.OnAddressCallback
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor.TicketCreatedListener
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.model.HitchhikeItem
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.model.HitchhikeItem.ClientTicketItem
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.model.HitchhikeItem.Filter
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener

class HitchhikeTicketsInteractor(private val hitchhikeApi: HitchhikeApi,
                                 private val config: AppConfig,
                                 private val locationMonitor: LocationMonitor) : Interactor(),
        HitchhikeTicketsListener, OnAddressCallback, DatePickerListener, OnTimeSetListener, TicketCreatedListener {

    /**
     * Each emission is a fresh Any(), never equal to the previous value, so every assignment
     * reaches collectors; the value carries no data, and this flow asks the view to redraw the
     * filter form.
     */
    private val formChanges: MutableStateFlow<Any?> = MutableStateFlow(null)
    /**
     * Signals that the ticket list changed, or that a load finished with an error.
     */
    private val ticketsChanges: MutableStateFlow<Any?> = MutableStateFlow(null)

    /**
     * Index 0 always holds the Filter item and ticket items follow it; loads change this list only
     * inside their main-thread block.
     */
    private val hitchhikeItems: ArrayList<HitchhikeItem> = arrayListOf(HitchhikeItem.Filter())

    /**
     * Filter values sent with every request; each stays null until the user picks it.
     */
    private var originId: Long? = null
    private var destinationId: Long? = null
    private var selectedDate: LocalDate? = null
    private var selectedTime: LocalTime? = null

    /**
     * Paging cursor: id of the last ticket appended, sent as offset on non-forced loads.
     */
    private var lastTicketId: Long? = null
    /**
     * Set when a page came back empty; it blocks further non-forced loads until a forced one
     * returns tickets again.
     */
    private var noTickets: Boolean = false
    /**
     * Most recent load, cancelled by a forced reload and checked by ensureTicketsLoaded.
     */
    private var loadingJob: Job? = null

    private val router: HitchhikeTicketsRouter
        get() = getRouter<HitchhikeTicketsRouter>()


    override fun onAttach() {
        loadClientTickets(false)
    }

    override fun onRefresh() {
        loadClientTickets(true)
    }

    /**
     * Builds the desired time for the API: a picked date with the picked time, or midnight if no
     * time was picked; a time alone goes on today's date; with neither, null. For example, picking
     * only 08:30 gives today at 08:30 in ISO text.
     */
    private fun formatDateTime(): String? =
            when {
                selectedDate != null -> selectedDate!!.toLocalDateTime(selectedTime ?: LocalTime(0, 0)).toString()
                selectedTime != null -> LocalDate.now()
                        .toLocalDateTime(selectedTime).toString()
                else -> null
            }

    private fun toTicketItem(ticket: ClientTicket): ClientTicketItem {
        val id = ticket.id
        val clientId = ticket.clientId
        val from = ticket.origin
        val to = ticket.destination
        // desiredDateTime is parsed as an ISO local date-time and shown as a two-digit day, full
        // month name and 24-hour time.
        val time = LocalDateTime.parse(ticket.desiredDateTime).toString("dd MMMM, HH:mm")
        val price = ticket.cost.run {
            // The cost is rounded half-up to two decimals and formatted for the default locale,
            // which drops trailing zeros.
            val format = NumberFormat.getInstance(Locale.getDefault())
                    .format(this.setScale(2, RoundingMode.HALF_UP))
            StringBuilder().apply {
                append(format)
                // Restores a dropped second decimal: 12.50 formats as "12.5", whose second-to-last
                // character is the separator, so "0" is appended to give "12.50"; "12" and "12.25"
                // stay as they are.
                if (format.length > 1 && format.toCharArray().let { it[it.size - 2] == ',' || it[it.size - 2] == '.' }) {
                    append("0")
                }
            }.toString() + ' ' + config.currency
        }
        return ClientTicketItem(id, clientId, from, to, time, price)
    }

    /**
     * force restarts paging with the current filter and replaces the list; otherwise the next page
     * is appended after lastTicketId.
     */
    private fun loadClientTickets(force: Boolean) {
        // Paging stops after an empty page, but a forced reload always runs.
        if (noTickets && !force) return
        if (force) {
            // A paging request still running for the old filter would append its page afterwards.
            loadingJob?.cancel()
        }
        loadingJob = scope.launch(Dispatchers.IO) {
            var tickets: List<ClientTicket>
            try {
                tickets = hitchhikeApi.getAvailableClientTickets(
                        // A forced reload starts paging again from the newest ticket instead of
                        // continuing after the last one seen. The cursor itself changes only with
                        // the list, when the page arrives.
                        offset = if (force) null else lastTicketId,
                        originId = originId,
                        destinationId = destinationId,
                        desiredDateTime = formatDateTime()
                )
            } catch (e: Exception) {
                // On failure the list and cursor stay unchanged; observers are still notified that
                // the load ended.
                ticketsChanges.value = Any()
                e.printStackTrace()
                return@launch
            }



            // List and paging state are updated on the main thread, after the network call
            // returns.
            withContext(Dispatchers.Main) {
                // A forced reload keeps only the Filter item at index 0 before adding the new
                // page.
                if (force) {
                    val filter = hitchhikeItems[0]
                    hitchhikeItems.clear()
                    hitchhikeItems.add(filter)
                }
                // On a forced load an empty result leaves only the Filter and stops paging.
                noTickets = tickets.isEmpty()
                if (!noTickets) {
                    hitchhikeItems.addAll(tickets.map { toTicketItem(it) })
                    // The cursor moves to this page's last ticket for the next non-forced load.
                    lastTicketId = tickets.last().id
                }
                ticketsChanges.value = Any()
                // The form is redrawn after every successful load as well.
                formChanges.value = Any()
            }
        }
    }

    // 0 - departure address, 1 - destination address, 2 - date, 3 - time
    override fun onFieldClicked(field: Byte) {
        when (field.toInt()) {
            // Both address fields need a current location; without one the router shows a location
            // error instead of the address screen.
            0 ->
                locationMonitor.getCurrentLocationData()
                        ?.let { location ->
                            router.showAddresses(0, location)
                        } ?: router.showLocationError()


            1 ->
                locationMonitor.getCurrentLocationData()
                        ?.let { location ->
                            router.showAddresses(1, location)
                        } ?: router.showLocationError()

            // Pickers open preset to the current value, which may be null.
            2 -> router.showDatePicker(selectedDate)
            3 -> router.showTimePicker(selectedTime)
        }
    }


    override fun ensureTicketsLoaded() {
        // Starts a non-forced page only when no load is running, so repeated calls during a load
        // do not request the same page twice.
        if (loadingJob?.isActive != true) {
            loadClientTickets(false)
        }
    }


    // type 0 is the departure address, any other value the destination
    override fun onAddressChanged(id: Long, addressName: String, type: Byte) {
        (hitchhikeItems[0] as? Filter)?.let { filterItem ->
            if (type == 0.toByte()) {
                originId = id
                hitchhikeItems[0] = filterItem.copy(origin = addressName)
            } else {
                destinationId = id
                hitchhikeItems[0] = filterItem.copy(destination = addressName)
            }
            // After either address changes, the form is redrawn and the list reloaded from the
            // start with the new filter.
            formChanges.value = Any()
            loadClientTickets(true)
        }
    }

    override fun onTicketClicked(id: Long) {
        // Only ticket items open details; a matching id on any other item type is ignored.
        hitchhikeItems.find { it.itemId == id }
                ?.takeIf { it is ClientTicketItem }
                ?.let { (it as ClientTicketItem).let { item -> router.showTicketInfo(item._ticketId, item.clientId) } }
    }

    override fun onCloseRequested() {
        router.showCreateTicket()
    }

    override fun navigateBack() {
        Navigation.detach(router)
    }

    override fun onAddTicketClicked() {
        router.showHistory()
    }

    override fun onDateSelected(year: Int, month: Int, day: Int) {
        // month arrives zero-based while LocalDate counts from 1, so 0 becomes January.
        selectedDate = LocalDate(year, month + 1, day)
        (hitchhikeItems[0] as? Filter)?.let { filterItem ->
            hitchhikeItems[0] = filterItem.copy(date = selectedDate!!.toString("dd MMMM"))
            formChanges.value = Any()
            loadClientTickets(true)
        }
    }

    override fun onTimeSet(hour: Int, minute: Int) {
        // As with the date, the form is redrawn and a reload forced; if index 0 is not a Filter,
        // only the stored time changes.
        selectedTime = LocalTime(hour, minute)
        (hitchhikeItems[0] as? Filter)?.let { filterItem ->
            hitchhikeItems[0] = filterItem.copy(time = selectedTime!!.toString("HH:mm"))
            formChanges.value = Any()
            loadClientTickets(true)
        }
    }



    /**
     * Returns the live list, not a copy, so readers see later loads.
     */
    override fun getItems(): List<HitchhikeItem> = hitchhikeItems

    override fun observeFormChanges() = formChanges

    override fun observeTicketsChanges(): Flow<Any?> = ticketsChanges

    /**
     * The created id is not used; only the success screen is shown.
     */
    override fun onTicketCreated(id: Long) {
        router.showCreateSuccess()
    }
}
