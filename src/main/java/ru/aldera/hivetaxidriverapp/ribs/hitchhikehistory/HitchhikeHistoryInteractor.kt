/*
 * Builds the ticket history list for the view and keeps it in the shared items list. Attaching
 * loads active tickets, then the first ten closed ones, each group after a header. loadItems then
 * pages further closed tickets, using the first id of the latest page as a cursor. Views learn of
 * changes through two conflated broadcast channels: a whole-list signal, and a (start, count) pair
 * after each appended page.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDateTime
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.DriverTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models.HistoryItem
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.model.HistoryItem2
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoInteractor.TicketInfoListener
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.moneyFormat

class HitchhikeHistoryInteractor(
    private val api: HitchhikeApi,
    private val config: AppConfig
) : Interactor(), HitchhikeHistoryView2, TicketInfoListener {
    private val historyRouter: HitchhikeHistoryRouter
        get() = getRouter()

    /**
     * Paging cursor, set from the first element of the latest non-empty closed page and passed to
     * the next request; null until such a page arrives.
     */
    private var lastTicketId: Long? = null

    /**
     * Active tickets get flag true and closed history items get false, so the two groups differ by
     * that flag; the date becomes day, full month name and 24-hour time.
     */
    private fun mapDriverTicket(ticket: DriverTicket) = HistoryItem2.TicketItem(
        ticket.id,
        ticket.origin,
        ticket.destination,
        LocalDateTime.parse(ticket.desiredDateTime).toString("dd MMMM, HH:mm"),
        ticket.cost.moneyFormat(config),
        true
    )

    private fun mapHistoryItem(item: HistoryItem) = HistoryItem2.TicketItem(
        item.ticketId,
        item.origin,
        item.destination,
        LocalDateTime.parse(item.desiredDateTime).toString("dd MMMM, HH:mm"),
        item.cost.moneyFormat(config),
        false
    )

    /**
     * With reset the list is emptied at once, before any request, so it stays empty until results
     * or a failure signal arrive; without reset, rows are appended to what is already held. Closed
     * tickets are requested only after the active request succeeds.
     */
    private fun loadTickets(reset: Boolean) {
        if (reset) {
            items.clear()
        }
        scope.launch(Dispatchers.IO) {
            val active = try {
                api.getActiveDriverTickets()
            } catch (e: Exception) {
                e.printStackTrace()
                // When either request fails, nothing is added; a reset still sends an update.
                if (reset) withContext(Dispatchers.Main) { updateChannel.send(Any()); updateChannel.send(null) }
                return@launch
            }

            val closed = try {
                api.getClosedDriverTickets(limit = 10)
            } catch (e: Exception) {
                e.printStackTrace()
                if (reset) withContext(Dispatchers.Main) { updateChannel.send(Any()); updateChannel.send(null) }
                return@launch
            }

            // Results are applied on the main dispatcher, and a group with no tickets adds no
            // header either.
            withContext(Dispatchers.Main) {
                if (active.isNotEmpty()) {
                    items.add(HistoryItem2.HeaderItem(-2, true))
                    items.addAll(active.map { mapDriverTicket(it) })
                }

                if (closed.isNotEmpty()) {
                    items.add(HistoryItem2.HeaderItem(-3, false))
                    items.addAll(closed.map { mapHistoryItem(it) })
                    lastTicketId = closed.first().id
                }

                if (!reset) {
                    // Signals the whole list (a range of 14 items from 0 would announce 13 and
                    // repeat itself to a view attached after it).
                    updateChannel.send(Any())
                } else {
                    // A conflated channel keeps only its latest value, so after a reset a
                    // collector that arrives later sees null, while active collectors see Any()
                    // first.
                    updateChannel.send(Any())
                    updateChannel.send(null)
                }
            }
        }
    }

    override fun onItemAction(active: Boolean, id: Long) {
        // Active tickets open with 1 and closed ones with 2.
        historyRouter.openTicketInfo(if (active) 1 else 2, id)
    }

    override fun onTicketAction(id: Long, action: Byte) {
        // Any ticket action reloads the whole list; action 2 also shows a success message.
        loadTickets(true)
        if (action == 2.toByte()) {
            historyRouter.showSuccessMessage()
        }
    }

    /**
     * Keeps at most one page request in flight: cleared before the launch and set again on the
     * main dispatcher.
     */
    private var canLoad = true
    override fun loadItems() {
        if (!canLoad) {
            return
        }
        canLoad = false

        scope.launch(Dispatchers.IO) {
            val items = try {
                api.getClosedDriverTickets(lastTicketId, 10)
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { canLoad = true }
                return@launch
            }

            withContext(Dispatchers.Main) {
                if (items.isNotEmpty()) {
                    lastTicketId = items.first().id
                    this@HitchhikeHistoryInteractor.items.addAll(items.map { mapHistoryItem(it) })
                    // The second value of the pair is the number of rows just appended.
                    rangeChannel.send(
                        Pair(
                            this@HitchhikeHistoryInteractor.items.size - items.size - 1,
                            items.size
                        )
                    )
                    // Reopened when a page came back non-empty or the request failed; an empty
                    // page leaves paging stopped for the life of the interactor.
                    canLoad = true
                }
            }
        }
    }

    /**
     * Broadcast so several collectors share one stream; conflated, so a slow or late collector
     * gets only the newest pair.
     */
    private val rangeChannel = ConflatedBroadcastChannel<Pair<Int, Int>>()
    private val rangeFlow = rangeChannel.asFlow()
    override fun getRangeUpdates(): Flow<Pair<Int, Int>> = rangeFlow

    private val updateChannel = ConflatedBroadcastChannel<Any?>()
    private val updateFlow = updateChannel.asFlow()
    override fun getUpdates(): Flow<Any?> = updateFlow

    /**
     * A mutable list exposed read-only through HitchhikeHistoryView2; the channels announce when
     * it changes.
     */
    override val items = ArrayList<HistoryItem2>()

    // HitchhikeHistoryView2
    override fun navigateBack() {
        Navigation.detach(historyRouter)
    }

    override fun onAttach() {
        loadTickets(false)
    }
}
