/*
 * Backs the driver's money screen. It requests the balance, payout credentials and a day-by-day
 * payment report over the socket, receives the replies as bus events, and exposes the results as
 * flows. Each report reply is parsed into TransactionModel rows and appended to allTransactions.
 * updateTransactionsLiveData then filters those rows into the broadcast list and may ask for the
 * next, earlier day. A details request remembers its payment id so the matching reply can fill
 * that row and publish its position. Bus subscriptions are active only between onAttach and
 * onDetach.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import com.squareup.otto.Subscribe

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch

import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentDetails
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSReportPayments
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverBalanceChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentDetailsCome
import ru.aldera.hivetaxidriverapp.domain.bus.BusReportPaymentCome
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionModel
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

class MoneyInteractor(
    private val driverData: DriverState,
    private val bus: HiveBus
) :
    Interactor(), MoneyInteractorContract {

    /**
     * One day in milliseconds (86,400,000): the width of each requested report range and the step
     * by which the range moves back.
     */
    private val dayMillis = 24 * 60 * 60 * 1000L
    /**
     * Minimum filtered-list size; below it, updateTransactionsLiveData keeps requesting earlier
     * days.
     */
    private val minTransactionsCount = 15
    /**
     * Cap on report requests in one run. requestedPages counts them and is reset once it passes
     * this value.
     */
    private val maxPages = 28

    private var requestedPages: Int = 0

    /**
     * Id from the last requestPaymentDetails call, used to find the row the details reply belongs
     * to. It is cleared after each reply.
     */
    private var pendingPaymentId: Long? = null

    /**
     * Id returned by the latest WSReportPayments.request; replies carrying any other id are
     * ignored.
     */
    private var reportRequestId: Int = 0

    /**
     * Start of the day being requested. It is null until the first request, then shifted back a
     * day per accepted report.
     */
    private var dateRangeBegin: Date? = null

    /**
     * Keeps only the latest filtered list, so a new collector of transactionsFlow receives the
     * current list at once.
     */
    private val transactionsChannel = ConflatedBroadcastChannel<ArrayList<TransactionModel>>()
    private val transactionsFlow = transactionsChannel.asFlow()
    private val selectedPositionLiveData = MutableStateFlow<Int?>(null)
    private val hasCredentialsLiveData = MutableStateFlow<Boolean?>(null)
    private val balanceLiveData = MutableStateFlow<BigDecimal?>(null)

    private val filterLiveData = MutableStateFlow<TransactionFilter?>(TransactionFilter.ALL)
    private val paymentDetailsLiveData = MutableStateFlow<Any?>(null)

    private val router: MoneyRouter get() = getRouter()

    /**
     * Every parsed transaction from all received days, unfiltered; each filter change rebuilds the
     * visible list from here.
     */
    private val allTransactions: ArrayList<TransactionModel> = ArrayList()

    /**
     * REPLENISHMENTS keeps amounts starting with "+" and WITHDRAWALS those starting with "-", so
     * rows showing "0" appear only under ALL.
     */
    private fun updateTransactionsLiveData() {
        val filter = filterLiveData.value ?: return
        // Reuses the list instance the channel already holds, clearing it, or a new list before
        // the first send.
        val list = if (transactionsChannel.valueOrNull != null) transactionsChannel.value else ArrayList()
        list.clear()
        when (filter) {
            TransactionFilter.ALL -> list.addAll(allTransactions)
            TransactionFilter.REPLENISHMENTS -> allTransactions
                .filter { it.money.startsWith("+") }
                .forEach { list.add(it) }
            TransactionFilter.WITHDRAWALS -> allTransactions
                .filter { it.money.startsWith("-") }
                .forEach { list.add(it) }
        }
        scope.launch {
            transactionsChannel.send(list)
        }
        // Requests another earlier day while the filtered list has fewer than 15 rows or fewer
        // than 28 requests have been made. For example, after three days requestedPages is 3, so
        // another day is requested whatever the list size.
        if (list.size < minTransactionsCount || requestedPages < maxPages) {
            requestTransactions()
        }
    }

    override fun getBalanceFlow(): Flow<BigDecimal?> {
        return balanceLiveData
    }

    override fun requestPaymentDetails(pid: Long) {
        pendingPaymentId = pid
        WSPaymentDetails.request(pid)
    }

    override fun requestTransactions() {
        // Each request covers one day; the range moves back a day per received report
        if (++requestedPages > maxPages) {
            requestedPages = 0
            return
        }
        if (dateRangeBegin == null) {
            // On the first call the range starts one day before now, so the first request covers
            // [now - 1 day, now].
            dateRangeBegin = Date().apply {
                time = TimeUtils.instance.currentMillis - dayMillis
            }
        }
        val start = dateRangeBegin!!
        val dateRangeEnd = Date().apply {
            time = start.time + dayMillis
        }
        // The z pattern writes a zone designator. The replaces strip "GMT" and turn "UTC" into
        // "Z", so a "GMT+03:00" suffix would be sent as "+03:00".
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US).apply {
            timeZone = TimeUtils.instance.zone.toTimeZone()
        }
        reportRequestId = WSReportPayments.request(
            dateFormatter.format(start).replace("GMT", "").replace("UTC", "Z"),
            dateFormatter.format(dateRangeEnd).replace("GMT", "").replace("UTC", "Z")
        )
    }

    override fun getPaymentDetailsFlow(): Flow<Any?> {
        return paymentDetailsLiveData
    }

    override fun getSelectedPositionFlow(): Flow<Int?> {
        return selectedPositionLiveData
    }

    override fun setFilter(filterType: TransactionFilter) {
        filterLiveData.value = filterType
        updateTransactionsLiveData()
    }

    override fun onBackClick() {
        Navigation.detach(router)
    }

    override fun onAttach() {
        // Registers on the bus before sending requests, so the subscriber methods are in place for
        // the replies.
        bus.register(this)
        WSAccountGetBalance.request()
        WSPaymentGetCredentials.request()
        requestTransactions()
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    override fun onTopUpClick() {
        router.routeToPayments()
    }

    override fun getTransactionsFlow(): Flow<ArrayList<TransactionModel>> {
        return transactionsFlow
    }

    @Subscribe
    fun onBalanceEvent(event: BusDriverBalanceChanged?) {
        // The event's content is not read; the balance comes from driverData, with 0 when it is
        // null.
        balanceLiveData.value = driverData.balance ?: BigDecimal.valueOf(0)
    }

    @Subscribe
    fun onBusReportPaymentCome(event: BusReportPaymentCome) {
        // Only the reply to the last request moves the range; an earlier one would add its day twice.
        if (event.requestId != reportRequestId) return
        if (!event.report.isNullOrEmpty()) {
            // Each sum is rounded to two decimals (HALF_UP), formatted in the default locale, and
            // stripped of a zero fraction. So 150.00 becomes "+150", -12.50 becomes "-12.5" (the
            // separator depends on the locale), and zero stays "0" with no sign.
            val list = event.report
                .map { report ->
                    var tx: String? = NumberFormat.getInstance(Locale.getDefault())
                        .format(report.sum.setScale(2, RoundingMode.HALF_UP))
                    tx = tx?.removeSuffix(",00")?.removeSuffix(".00")?.removeSuffix(".0")?.removeSuffix(".") ?: "0"
                    if (!tx.startsWith("-") && tx != "0") {
                        tx = "+$tx"
                    }
                    TransactionModel(
                        id = report.id,
                        money = tx,
                        date = TimeUtils.instance.formatOrderDate(TimeUtils.instance.parseIsoTime(report.dt))!!
                    )
                }
            allTransactions.addAll(list)
        }
        // The range moves back a day even when the report is empty, so the next request asks for
        // the day before.
        dateRangeBegin!!.time = dateRangeBegin!!.time - dayMillis
        updateTransactionsLiveData()
    }

    @Subscribe
    fun onDetailsResponse(event: BusPaymentDetailsCome) {
        if (event.error != null) {
            // On error, emits a non-null marker, resets the value to null and forgets the pending
            // id.
            paymentDetailsLiveData.value = Any()
            paymentDetailsLiveData.value = null
            pendingPaymentId = null
            return
        }
        // A reply whose id is not in allTransactions, or that arrives after the pending id was
        // cleared, is dropped.
        val item = allTransactions.firstOrNull { it.id == pendingPaymentId } ?: return
        // Joins kind, comment and address, with a blank line only before a part that is present.
        // For example, kind and address with no comment give "kind\n\naddress".
        val builder = StringBuilder()
        event.kind?.run {
            builder.append(this)
            if (event.comment.isNullOrEmpty()) {
                if (!event.orderSubmissionAddress.isNullOrEmpty()) {
                    builder.append("\n")
                    builder.append("\n")
                }
            } else {
                builder.append("\n")
                builder.append("\n")
            }
        }
        event.comment?.takeIf { it.isNotEmpty() }?.run {
            builder.append(this)
            if (!event.orderSubmissionAddress.isNullOrEmpty()) {
                builder.append("\n")
                builder.append("\n")
            }
        }
        event.orderSubmissionAddress?.run {
            builder.append(this)
        }
        item.detailsText = builder.toString()
        item.expanded = true
        // The position is within the currently filtered list: -1 if the row is filtered out, null
        // before any list was sent.
        selectedPositionLiveData.value = transactionsChannel.valueOrNull?.indexOf(item)
        pendingPaymentId = null
    }

    @Subscribe
    fun onPaymentCredentialsEvent(event: BusPaymentCredentialsCome) {
        hasCredentialsLiveData.value = event.payments?.values?.isNotEmpty() == true
    }

    override fun onWithdrawClick() {
        router.routeToTransfer()
    }

    override fun getHasCredentialsFlow(): Flow<Boolean?> {
        return hasCredentialsLiveData
    }

}
