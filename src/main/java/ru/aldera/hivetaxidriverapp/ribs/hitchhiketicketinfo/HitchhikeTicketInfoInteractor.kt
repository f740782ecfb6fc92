/*
 * Loads one hitchhike ticket, maps it into display fields and runs the action that matches its
 * type. onAttach picks the API call by ticketType, formats the date and cost, and publishes the
 * result through ticketState. onActionButtonClicked reads that state or the kept closed ticket, so
 * it does nothing until loading has finished. Closing a ticket and creating one from a closed
 * ticket both end the same way: the listener hears the ticket id and type, then the router is
 * asked to detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDateTime
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.ClientTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.TicketResult
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.i.TicketInfo
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.moneyFormat

// Ticket types: 0 - client ticket, 1 - active ticket, 2 - closed ticket
class HitchhikeTicketInfoInteractor(
    override val ticketType: Byte,
    private val ticketId: Long,
    private val clientId: Long?,
    private val listener: TicketInfoListener?,
    private val hitchhikeApi: HitchhikeApi,
    private val config: AppConfig
) : Interactor(), HitchhikeTicketInfoContract, HitchhikeCreateTicketInteractor.TicketCreatedListener {

    /**
     * Reports the new ticket's id, paired with this screen's type rather than a new one, and then
     * asks the router to detach.
     */
    override fun onTicketCreated(createdTicketId: Long) {
        listener?.onTicketAction(createdTicketId, ticketType)
        attachedRouter.canDetach()
    }

    /**
     * Only set for closed tickets (type 2), because repeating a ticket needs its origin and
     * destination ids, which TicketInfo drops.
     */
    private var ticketResult: TicketResult? = null

    val mutableTicketState = MutableStateFlow<TicketInfo?>(null)
    override val ticketState: StateFlow<TicketInfo?>
        get() = mutableTicketState

    private val attachedRouter: HitchhikeTicketInfoRouter
        get() = getRouter()

    private fun mapClientTicket(ticket: ClientTicket): TicketInfo {
        // Parses the server's ISO date-time as local time, ignoring zones, and renders the day,
        // the full month name and the 24-hour time.
        val dateTime = LocalDateTime.parse(ticket.desiredDateTime).toString("dd MMMM, HH:mm")
        val cost = ticket.cost.moneyFormat(config)

        return TicketInfo(
            date = dateTime,
            origin = ticket.origin,
            destination = ticket.destination,
            cost = cost,
            note = ticket.comment,
            reference = ticket.phone
        )
    }

    /**
     * Active and closed tickets carry no phone number, so reference stays null and the action
     * button cannot dial for them.
     */
    private fun mapTicketResult(result: TicketResult): TicketInfo {
        val dateTime = LocalDateTime.parse(result.desiredDateTime).toString("dd MMMM, HH:mm")
        val cost = result.cost.moneyFormat(config)

        return TicketInfo(
            date = dateTime,
            origin = result.origin,
            destination = result.destination,
            cost = cost,
            note = result.comment,
            reference = null
        )
    }

    override fun onAttach() {
        scope.launch(Dispatchers.IO) {
            try {
                // A missing clientId throws here, which is handled like any other load failure:
                // the exception is printed and ticketState stays null.
                val result = when (ticketType) {
                    1.toByte() -> mapTicketResult(hitchhikeApi.getActiveTicket(ticketId))
                    2.toByte() -> {
                        val closedTicket = hitchhikeApi.getClosedTicket(ticketId)
                        ticketResult = closedTicket
                        mapTicketResult(closedTicket)
                    }
                    else -> mapClientTicket(hitchhikeApi.getClientTicket(ticketId, clientId!!))
                }
                // The value is set from the IO thread; collectors receive it in their own context.
                mutableTicketState.value = result
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun closeTicket() {
        scope.launch(Dispatchers.IO) {
            try {
                hitchhikeApi.closeTicket(ticketId)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the close request fails, the listener is not notified and the screen stays
                // attached.
                return@launch
            }
            // The listener and the router are called on the main thread, and only after the server
            // has accepted the close.
            withContext(Dispatchers.Main) {
                listener?.onTicketAction(ticketId, ticketType)
                attachedRouter.canDetach()
            }
        }
    }

    override fun onActionButtonClicked() {
        when (ticketType) {
            0.toByte() -> {
                // Clicks do nothing while the ticket is unloaded or has no phone number.
                val reference = mutableTicketState.value?.reference ?: return

                // Dial the client's phone if the device supports telephony
                if (Navigation.currentActivity()?.packageManager?.hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY) == true) {
                    Navigation.currentActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$reference")))
                }
            }
            // Active tickets are not closed straight away; the router shows a confirmation dialog
            // first.
            1.toByte() -> attachedRouter.showCloseTicketDialog()
            2.toByte() -> {
                // Before the closed ticket has loaded, the click is ignored.
                val ticketResult = this.ticketResult ?: return

                attachedRouter.showCreateTicket(
                    HitchhikeCreateTicketInteractor.TicketParams(
                        ticketResult.originId,
                        ticketResult.origin,
                        ticketResult.destinationId,
                        ticketResult.destination,
                        ticketResult.cost,
                        ticketResult.comment)
                )
            }
        }
    }

    /**
     * Detaches through Navigation without notifying the listener, unlike the close and create
     * paths.
     */
    override fun goBack() {
        with(Navigation) {
            detach(attachedRouter)
        }
    }

    /**
     * Receives the ticket id and type after a ticket is closed or created here.
     */
    interface TicketInfoListener {
        fun onTicketAction(ticketId: Long, ticketType: Byte)
    }

}
