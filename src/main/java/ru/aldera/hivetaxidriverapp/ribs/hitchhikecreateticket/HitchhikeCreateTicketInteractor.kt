/*
 * Drives a ticket-creation screen. On attach it fetches the driver's cars and a ticket cost
 * concurrently and publishes a first TicketModel through a StateFlow. Picker and dialog callbacks
 * each copy the current model with one display field changed, while the raw ids, date, time, car
 * and cost stay in private fields. onCreateTicketClicked builds a NewTicket from those fields and
 * the model's texts, posts it, passes the new id to the listener and asks the router to detach.
 * Until the first model is published, every field handler and ticket creation return without doing
 * anything.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.CarInfo
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.NewTicket
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerInteractor.DatePickerListener
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.HitchhikeAddressesInteractor.OnAddressCallback
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsInteractor.HitchhikeCarsCallback
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.model.TicketModel
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerInteractor.OnTimeSetListener
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.moneyFormat

/**
 * initialData pre-fills the origin, destination, cost and comment; when it is null, all of these
 * start empty.
 */
class HitchhikeCreateTicketInteractor(
    private val initialData: TicketParams?,
    private val listener: TicketCreatedListener?,
    private val hitchhikeApi: HitchhikeApi,
    private val config: AppConfig,
    private val locationMonitor: LocationMonitor
) : Interactor(), HitchhikeCreateTicketListener,
    OnAddressCallback, DatePickerListener, OnTimeSetListener, HitchhikeCarsCallback {

    /**
     * Read from getRouter() on every access rather than cached.
     */
    private val ticketRouter: HitchhikeCreateTicketRouter get() = getRouter()
    private var selectedDate: LocalDate? = null
    private var selectedTime: LocalTime? = null
    private var cars: List<CarInfo>? = null
    private var selectedCar: CarInfo? = null
    /**
     * Stays null until onAttach succeeds, and that null is the "not ready" guard checked by each
     * handler.
     */
    val stateFlow = MutableStateFlow<TicketModel?>(null)
    override fun observeState(): StateFlow<TicketModel?> = stateFlow
    /**
     * These raw values feed NewTicket, while the model holds only display strings; they start from
     * initialData and change through the address and cost callbacks.
     */
    private var originId: Long? = initialData?.originId
    private var destinationId: Long? = initialData?.destinationId
    private var cost: BigDecimal? = initialData?.cost

    override fun onCarSelected(carInfo: CarInfo) {
        val model = stateFlow.value ?: return
        selectedCar = carInfo
        stateFlow.value = model.copy(car = "${carInfo.brandName} ${carInfo.modelName}")
    }

    /**
     * Codes 0 and 1 open the origin and destination address pickers, 2 to 6 open the date, time,
     * car, cost and comment editors, and any other value is ignored.
     */
    override fun selectFilter(type: Byte) {
        when (type) {
            0.toByte() -> {
                val currentLocation = locationMonitor.getCurrentLocationData()
                if (currentLocation != null) {
                    ticketRouter.showAddressPicker(0, currentLocation)
                } else {
                    ticketRouter.showLocationError()
                }
            }
            1.toByte() -> {
                val currentLocation = locationMonitor.getCurrentLocationData()
                if (currentLocation != null) {
                    ticketRouter.showAddressPicker(1, currentLocation)
                } else {
                    ticketRouter.showLocationError()
                }
            }
            2.toByte() -> ticketRouter.showDatePicker(selectedDate)
            3.toByte() -> ticketRouter.showTimePicker(selectedTime)
            // cars stays null when exactly one car was auto-selected or loading failed, so the car
            // picker is not shown then.
            4.toByte() -> ticketRouter.showCarPicker(cars ?: return)
            // Passes the plain BigDecimal text, such as "150.5", not the money-formatted display
            // string.
            5.toByte() -> ticketRouter.showCostDialog(cost?.toString())
            6.toByte() -> ticketRouter.showCommentDialog(stateFlow.value?.comment)
        }
    }

    override fun dismiss() {
        Navigation.detach(ticketRouter)
    }

    override fun onAttach() {
        scope.launch(Dispatchers.IO) {
            try {
                // Both requests run concurrently; if either fails, await rethrows, the catch logs
                // and shows the error dialog, and the state stays null, so every field handler and
                // createTicket return early.
                val carsRequest = async { hitchhikeApi.getCarsList() }
                val tickerCostRequest = async { hitchhikeApi.getTicketCost() }
                val carsResponse = carsRequest.await()
                val tickerCostResponse = tickerCostRequest.await()

                withContext(Dispatchers.Default) {
                    // A single available car is chosen without asking the driver
                    if(!carsResponse.isNullOrEmpty() && carsResponse.size == 1)
                        selectedCar = carsResponse[0]
                    else
                        cars = carsResponse
                    // Date and time start null, the car text is set only for an auto-selected car,
                    // and the last field is the server's ticket cost formatted with the app
                    // config.
                    stateFlow.value = TicketModel(
                        initialData?.originId,
                        initialData?.origin,
                        initialData?.destinationId,
                        initialData?.destination,
                        null,
                        null,
                        (selectedCar?.let { "${it.brandName} ${it.modelName}" }),
                        initialData?.cost?.let { it.moneyFormat(config) },
                        initialData?.comment,
                        tickerCostResponse.cost.moneyFormat(config)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Router calls are switched to the main dispatcher.
                withContext(Dispatchers.Main) {
                    ticketRouter.showCreateTicketError()
                }
            }
        }
    }

    override fun onDateSelected(year: Int, month: Int, day: Int) {
        val model = stateFlow.value ?: return
        // The picker's month is zero-based, so month 0 with day 5 becomes the 5th of January,
        // shown as "05" plus the month name in the default locale.
        val date = LocalDate(year, month + 1, day)
        selectedDate = date
        stateFlow.value = model.copy(date = date.toString("dd MMMM"))
    }
    
    override fun onCreateTicketClicked() {
        scope.launch(Dispatchers.IO) {
            try {
                // Exits quietly if the form data was never loaded.
                val model = stateFlow.value ?: return@launch
                // Any missing origin, destination, cost or car makes a !! throw
                // NullPointerException, which the catch below turns into the create-ticket error.
                val newTicket = NewTicket(
                    originId!!, 
                    model.origin!!,
                    destinationId!!, 
                    model.destination!!, 
                    formatDateTime(), 
                    cost!!, 
                    model.comment, 
                    selectedCar!!
                )
                val createTicketResponse = hitchhikeApi.createTicket(newTicket)
                withContext(Dispatchers.Main) {
                    // The listener gets the new id before the router is asked to detach.
                    listener?.onTicketCreated(createTicketResponse.id)
                    ticketRouter.canDetach()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ticketRouter.showCreateTicketError()
            }
        }
    }

    override fun onTimeSet(hour: Int, minute: Int) {
        val model = stateFlow.value ?: return
        val time = LocalTime(hour, minute)
        selectedTime = time
        stateFlow.value = model.copy(time = time.toString("HH:mm"))
    }

    override fun onAddressChanged(id: Long, addressName: String, type: Byte) {
        val model = stateFlow.value ?: return
        // Type 0 updates the origin, and any other byte updates the destination.
        if(type == 0.toByte()) {
            originId = id
            stateFlow.value = model.copy(origin = addressName)
        } else {
            destinationId = id
            stateFlow.value = model.copy(destination = addressName)
        }
    }

    fun setComment(comment: String) {
        val model = stateFlow.value ?: return
        // Empty input is stored as null, so clearing the text removes the comment.
        stateFlow.value = model.copy(comment = comment.ifEmpty { null })
    }

    fun setCostValue(costValue: String) {
        val model = stateFlow.value ?: return
        // A comma is swapped for a dot so "12,5" parses as 12.5. Unparseable input sets cost to
        // null and blanks the shown cost, and a later create attempt then fails on cost!!.
        cost = try {
            BigDecimal(costValue.replace(',', '.'))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
        stateFlow.value = model.copy(cost = cost?.let { it.moneyFormat(config) })
    }

    /**
     * A chosen date uses the chosen time or midnight, a time alone uses today's date, and with
     * neither the current moment is used. The result is Joda's ISO local date-time text, e.g.
     * "…T14:30:00.000".
     */
    private fun formatDateTime() : String {
        return when {
            selectedDate != null -> selectedDate!!.toLocalDateTime(selectedTime ?: LocalTime(0, 0)).toString()
            selectedTime != null -> LocalDate.now().toLocalDateTime(selectedTime!!).toString()
            else -> LocalDateTime.now().toString()
        }
    }

    /**
     * Pre-fill values for a new ticket. The ids and cost seed the interactor's own fields, and the
     * names and comment go into the first model.
     */
    class TicketParams(val originId: Long, val origin: String, val destinationId: Long,
        val destination: String, val cost: BigDecimal, val comment: String?)


    /**
     * Receives the id the server returns for the created ticket.
     */
    interface TicketCreatedListener {
        fun onTicketCreated(ticketId: Long)
    }
}
