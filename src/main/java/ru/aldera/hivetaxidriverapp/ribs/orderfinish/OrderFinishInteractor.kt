/*
 * Drives finishing of a single order. It asks the socket for a fare reestimate on attach, when the
 * driver enters a tip or a new cost, and when the order is updated. It then turns each reestimate
 * that arrives on the bus into cost state, a bonus offer and a formatted bonus text. Bus
 * registration in onAttach comes before the first request so the reply reaches the @Subscribe
 * handlers. The first reestimate fixes originalCost, which later cost input is checked and diffed
 * against, and costDelta then goes with every later request, including completion. The view reads
 * the results through reestimates and finishState, which are updated in the interactor's coroutine
 * scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderComplete
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderReestimate
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.bonuses.Bonuses
import timber.log.Timber

class OrderFinishInteractor(
    private val orderId: Long,
    private val driverData: DriverState,
    private val config: AppConfig,
    private val bus: HiveBus
) : Interactor(), OrderFinishInteractorInput {

    /**
     * Taken from the first reestimate's toPay and not overwritten later. It is the baseline for
     * costDelta and for cost validation, and stays null until a reestimate arrives.
     */
    private var originalCost: BigDecimal? = null
    /**
     * Follows the toPay of each reestimate. onCostChanged computes a delta only once both this and
     * originalCost are set.
     */
    private var currentCost: BigDecimal? = null
    private var enteredCost: BigDecimal? = null
    /**
     * Entered cost minus originalCost, sent with every reestimate and completion request. It stays
     * null until a cost is entered after the first reestimate.
     */
    private var costDelta: BigDecimal? = null
    /**
     * Used bonuses from the latest reestimate. completeOrder writes this value into the fare's
     * price.
     */
    private var usedBonuses: BigDecimal? = null
    /**
     * Set once, from the first reestimate whose used bonuses truncate to a positive integer, and
     * then kept. It caps bonus input and gates the bonus dialog.
     */
    private var bonusesToSpend: Int? = null //что предложить сообщением применить бонусы
    
    /**
     * Conflated, so only the newest reestimate is held and a late or slow collector sees the
     * latest one instead of a backlog.
     */
    private val reestimateChannel = ConflatedBroadcastChannel<WS_OrderReestimate>()
    override val reestimates: Flow<WS_OrderReestimate> = reestimateChannel.asFlow()

    /**
     * Stays null until a reestimate is handled while bonusesToSpend is set; after that it holds
     * the formatted bonus text.
     */
    val finishState = MutableStateFlow<Bonuses?>(null)


    override fun onAttach() {
        // Registering first lets the reply to the request below reach onBusWSOrderReestimate.
        // Nothing is requested if the order or its fare is absent.
        bus.register(this)
        driverData.handler.getOrder(orderId)?.let { order ->
            order.fare.get()?.let { wsCallback ->
                WSOrderReestimate.request(order.orderNumber, wsCallback, buildTariffRequest(order), costDelta)
            }
        }
    }

    override fun onDetach() {
        // Unregistering stops bus events from reaching this interactor once it is detached.
        bus.unregister(this)
        super.onDetach()
    }


    private fun buildTariffRequest(order: RideOrder): TripFare? {
        // Uses the fare when the tariff is unchanged, otherwise the continuation fare.
        return if (order.tariff?.id == order.nextTariff?.id)
            order.fare.get()
        else
            order.continuationFare.get()
    }

    /**
     * Resolved through getRouter() on every access.
     */
    private val router: OrderFinishRouter
        get() = getRouter()

    /**
     * Looked up on every read, so it becomes null once the handler no longer has the order.
     */
    override val order: RideOrder?
        get() = driverData.handler.getOrder(orderId)

    override fun goBack() {
        Navigation.detach(router)
    }


    override fun getPaymentMethod(): String {
        driverData.handler.getOrder(orderId)?.let { order ->
            order.paymentMethod?.let { pmt -> return pmt }
        }
        // Fallback when the order is missing or has no payment method.
        return "cash"
    }

    /**
     * Every mode other than NO counts as available.
     */
    override fun isOnlinePaymentAvailable(): Boolean = config.orderCostChangeMode != AppConfig.CostChangeMode.NO

    override fun getStateFlow(): Flow<Bonuses?> = finishState

    override fun completeOrder() {
        driverData.handler.getOrder(orderId)?.let { order ->
            order.fare?.let { reference ->
                val wsCallback = reference.get()?.apply { price = usedBonuses?.toFloat() }
                WSOrderComplete.request(orderId, wsCallback, buildTariffRequest(order), costDelta)
            }
        }
    }

    fun setTip(rawValue: String) {
        val tip = try {
            rawValue.toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // Unparseable tip text becomes 0, and the reestimate request is still sent.
            0F
        }
        driverData.handler.getOrder(orderId)?.let { order ->
            order.fare.get()?.let { wsCallback ->
                wsCallback.price = tip
                WSOrderReestimate.request(orderId, wsCallback, buildTariffRequest(order), costDelta)
            }
        }
    }

    fun onCostChanged(rawValue: String) {
        val newCost = try {
            BigDecimal(rawValue)
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
            // Non-numeric input leaves all cost state unchanged and sends nothing.
            return
        }
        driverData.handler.getOrder(orderId)?.let { order ->
            order.fare.get()?.let { wsCallback ->

                enteredCost = newCost
                // Both branches yield newCost minus originalCost. For example, original 500 and
                // new 450 give -(500-450) = -50, and new 560 gives 60.
                costDelta =
                    if (originalCost == null || currentCost == null) {
                        null
                    } else {
                        if (originalCost!!.toInt() < newCost.toInt()) {
                            newCost.subtract(originalCost)
                        } else {
                            originalCost!!.subtract(newCost).negate()
                        }
                    }
                WSOrderReestimate.request(
                    orderId,
                    wsCallback,
                    buildTariffRequest(order),
                    costDelta
                )
            }
        }
    }

    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) {
        // Events for other orders are ignored.
        if (event.order.orderNumber == orderId) {
            router.dismissBonusesDialog()
            router.dismissTotalCostDialog()
            driverData.handler.getOrder(orderId)?.let { order ->
                if(order.state != 4 ) {
                    router.canDetach()
                } else {
                    WSOrderReestimate.request(
                        order.orderNumber,
                        order.fare.get(),
                        buildTariffRequest(order),
                        costDelta
                    )
                }
            }
        }
    }

    /**
     * Bonuses can be spent up to the amount first offered by a reestimate.
     */
    fun isValidBonusInput(rawValue: String): Boolean {
        // Non-numeric input fails. Before bonusesToSpend is set, every input fails; with 150,
        // "120.5" passes and "151" fails.
        val temp = rawValue.toBigDecimalOrNull() ?: return false
        return bonusesToSpend?.let { temp <= BigDecimal(it) } ?: false
    }

    fun validateCostInput(rawValue: String): Boolean {
        val temp = try{
            BigDecimal(rawValue)
        } catch (e: NumberFormatException) {
            Timber.d(e)
            return false
        }
        // With originalCost still null, the ONLY_MORE and ONLY_LESS checks reject the input.
        return when(config.orderCostChangeMode){
            // YES accepts any number, while NO and any other mode reject everything. For example,
            // ONLY_MORE with an original of 500 rejects "480" and accepts "500".
            AppConfig.CostChangeMode.YES -> true
            AppConfig.CostChangeMode.ONLY_MORE -> originalCost?.let { temp >= it } ?: false
            AppConfig.CostChangeMode.ONLY_LESS -> originalCost?.let { temp <= it } ?: false
            else -> false
        }
    }

    override fun applyBonuses() {
        // Needs at least one reestimate with positive bonuses. The dialog gets the used bonuses
        // truncated, so 120.75 becomes "120".
        if (usedBonuses != null && bonusesToSpend != null) {
                router.showBonusesDialog(
                    usedBonuses!!.toInt().toString(),
                    bonusesToSpend!!
                )
        }
    }

    override fun showPayment() {
        // Shows an empty cost if no reestimate has arrived yet.
        router.showTotalCostDialog(originalCost?.toString() ?: "", config.orderCostChangeMode)
    }

    @Subscribe
    fun onBusWSOrderReestimate(event: BusOrderReestimate) {
            // Both dialogs are closed for every event, including an empty one.
            router.dismissBonusesDialog()
            router.dismissTotalCostDialog()
            val reestimate = event.wsOrderReestimate
            // A null reestimate is reported and dropped without touching any state.
            if (reestimate == null) {
                FirebaseCrashlytics.getInstance().recordException(
                    RuntimeException("пришёл пустой реестимэйт: заказ $orderId")
                )
                return
            }

            if (originalCost == null) originalCost = reestimate.toPay
            currentCost = reestimate.toPay
            usedBonuses = reestimate.usedBonuses
            if(bonusesToSpend == null) {
                // toInt truncates, so 0.9 leaves bonusesToSpend null and a later reestimate can
                // still set it.
                val temp = usedBonuses!!.toInt()
                if (temp > 0) bonusesToSpend = temp
            }
            val fs = if(bonusesToSpend != null){
                val s = StringBuilder("")
                // After rounding to 2 places, the default NumberFormat drops trailing zeros. In a
                // comma-decimal locale 12.5 formats as "12,5", and the check below appends "0" to
                // make "12,50"; 12.00 formats as "12" and is left as is.
                val temp = NumberFormat.getInstance(Locale.getDefault()).format(
                    usedBonuses!!.setScale(
                        2,
                        RoundingMode.HALF_UP
                    )
                )
                //Коррекция для форматов с количеством нулей после запятой меньше двух
                s.append(temp)
                if (temp.length>1) {
                    val chars = temp.toCharArray()
                    if (chars[chars.size - 2] == ',' || chars[chars.size - 2] == '.')
                        s.append("0")
                }

                // With no bonuses to spend, the state becomes null.
                Bonuses(s.toString(), config.surveyEnabled) } else null

            // The reestimate is emitted before finishState is updated.
            scope.launch {
                reestimateChannel.send(reestimate)
                finishState.value = fs
            }
    }

}
