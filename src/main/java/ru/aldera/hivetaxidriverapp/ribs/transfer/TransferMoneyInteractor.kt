/*
 * Validates the driver and amount the user enters, checks the amount against the driver's balance,
 * and sends a transfer-begin socket request. Replies come in as bus events while the interactor is
 * attached and become PaymentTransferState values on transferFlow. Confirm events appear on
 * confirmFlow, and validation failures appear on errorFlow. confirmTransfer reads the latest state
 * for its transferId, so it must follow a successful begin reply. Each flow is backed by a
 * conflated broadcast channel, which keeps only the latest value and hands it to each new
 * collector.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import com.squareup.otto.Subscribe
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferBegin
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferConfirm
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferBegin
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferConfirmCome
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class TransferMoneyInteractor(private val driverData: DriverState, private val bus: HiveBus) :
    Interactor(), TransferMoneyView2 {

    private val router: TransferMoneyRouter get() = getRouter()

    private val errorChannel = ConflatedBroadcastChannel<TransferError>()
    override val errorFlow: Flow<TransferError>
        = errorChannel.asFlow()

    /**
     * The latest value here is what confirmTransfer reads; null means the pending transfer was
     * cancelled.
     */
    private val transferChannel = ConflatedBroadcastChannel<PaymentTransferState?>()
    override val transferFlow: Flow<PaymentTransferState?>
        = transferChannel.asFlow()

    private val confirmChannel = ConflatedBroadcastChannel<Any>()
    override val confirmFlow: Flow<Any>
        = confirmChannel.asFlow()

    override fun detachRouter() {
        Navigation.detach(router)
    }

    override fun onNextClick(amount: String?, driver: String?) {
        // Sending on a channel suspends, so validation runs inside a coroutine on the interactor's
        // scope.
        scope.launch {
            when {
                // The driver is checked first, so when both fields are empty only EMPTY_DRIVER is
                // reported.
                driver == null || "" == driver -> {
                    errorChannel.send(TransferError.EMPTY_DRIVER)
                }
                // Only a null amount fails here; blank or malformed text goes on to parsing below.
                amount == null -> {
                    errorChannel.send(TransferError.EMPTY_AMOUNT)
                }
                else -> {
                    // Keeps the digits and the decimal point (a comma counts as one), so "1 500,75"
                    // becomes "1500.75"; separators are dropped.
                    val correctAmount = amount.replace(',', '.').replace("[^\\d.]".toRegex(), "")
                    // For example, "1.500,75" becomes "1.500.75", which is not a number and
                    // reports EMPTY_AMOUNT.
                    if (correctAmount.toBigDecimalOrNull() == null) {
                        errorChannel.send(TransferError.EMPTY_AMOUNT)
                    } else {
                        // Only a number remains here, so this cannot throw and the amount is never
                        // negative.
                        val amountFloat = BigDecimal(correctAmount)
                        // An amount equal to the balance passes; only a larger amount reports
                        // INVALID_AMOUNT.
                        if (driverData.balance >= amountFloat) {
                            // Nothing is emitted here; transferFlow changes only when a
                            // BusPaymentTransferBegin event arrives.
                            WSPaymentTransferBegin.request(driver, amountFloat)
                        } else {
                            errorChannel.send(TransferError.INVALID_AMOUNT)
                        }
                    }
                }
            }
        }
    }

    override fun onForward() {
        router.showErrorDialog()
    }

    override fun onBack() {
        router.showSuccessDialog()
    }

    override fun cancelValidation() {
        scope.launch {
            transferChannel.send(null)
        }
    }

    override fun confirmTransfer() {
        // The value getter throws if nothing was sent yet, and !! throws when the state or
        // transferId is null, for example after cancelValidation or an error reply.
        WSPaymentTransferConfirm.request(transferChannel.value?.transferId!!)
    }

    override fun onAttach() {
        // The @Subscribe handlers below receive events only between this call and onDetach.
        bus.register(this)
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onBusPaymentTransferNewCome(event: BusPaymentTransferBegin) {
        scope.launch(Dispatchers.Main) {
            // Only error -100504 is forwarded; other error codes are ignored
            if (event.errorCode != null && event.errorCode == -100504)
                transferChannel.send(PaymentTransferState(null, null, null, null, event.errorCode))
            else if (event.errorCode == null) {
                val res = event.result
                transferChannel.send(
                    PaymentTransferState(
                        res.recipient.name,
                        res.recipient.callsign,
                        res.amount,
                        res.transferId,
                        null
                    )
                )
            }
        }
    }

    @Subscribe
    fun onBusPaymentTransferConfirmCome(come: BusPaymentTransferConfirmCome?) {
        // The event content is ignored; each delivery, even a null one, emits true.
        scope.launch(Dispatchers.Main) {
            confirmChannel.send(true)
        }
    }

}
