/*
 * Builds the data for a dialog that lets the driver call the current client or the dispatcher, and
 * carries out those calls. On attach the interactor subscribes to the bus and rebuilds the model.
 * It rebuilds it again whenever the order list or session config changes. Each rebuild goes into a
 * conflated channel that the view observes and that the call actions read back. A call either
 * dials a known number through the router or, when no number is known, asks the server over the
 * socket to connect the driver.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.widget.Toast
import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSConnectWithClient
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSConnectWithDispatcher
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

class CallsInteractor constructor(
    private val bus: HiveBus,
    private val driverData: DriverState,
    private val config: AppConfig
) : Interactor(), RibModel {

    /**
     * Resolved through getRouter() on every access rather than stored.
     */
    private val router: CallsRouter get() = getRouter()

    /**
     * Keeps only the latest model; callClient and callDispatcher read it via valueOrNull, which is
     * null until the first updateModel send completes.
     */
    val modelStream = ConflatedBroadcastChannel<DialogCallsModel>()

    override fun onAttach() {
        // Registers the two @Subscribe handlers below for order list and session config events.
        bus.register(this)
        updateModel()
    }

    override fun onDetach() {
        // Unregistered before the base detach so bus events stop reaching this interactor and
        // starting rebuilds after it is gone.
        bus.unregister(this)
        super.onDetach()
    }

    fun navigateBack() {
        Navigation.detach(router)
    }

    /**
     * Does nothing if no model was published yet or the client is unavailable. A non-blank phone
     * is dialed directly. Otherwise the first driver contact's id and the model's order id are
     * sent as a connect request, and a toast is shown when contacts are null or empty.
     */
    fun callClient() {
        val model = modelStream.valueOrNull
        if (model?.clientAvailable == true) {
            if (!model.clientPhone.isNullOrBlank()) {
                router.dialNumber(model.clientPhone!!)
            } else {
                var succes = true
                modelStream.valueOrNull?.let {
                    if (it.clientAvailable) {
                        succes = false
                        driverData.contacts?.run {
                            if (isNotEmpty()) {
                                // Only the first contact is used, whatever the list size.
                                val contact = this[0]
                                succes = true
                                WSConnectWithClient.request(contact.id, it.orderId)
                            }
                        }
                    }
                }
                if (!succes) {
                    Toast.makeText(Navigation.getAppContext(), R.string.no_contact_data, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Same flow as callClient for the dispatcher, except the connect request carries only the
     * first contact's id and no order id.
     */
    fun callDispatcher() {
        val model = modelStream.valueOrNull
        if (model?.dispatcherAvailable == true) {
            if (!model.dispatcherPhone.isNullOrBlank()) {
                router.dialNumber(model.dispatcherPhone!!)
            } else {
                var success = true
                modelStream.valueOrNull?.let {
                    if (it.dispatcherAvailable) {
                        success = false
                        driverData.contacts?.run {
                            if (isNotEmpty()) {
                                val contact = this[0]
                                success = true
                                WSConnectWithDispatcher.request(contact.id)
                            }
                        }
                    }
                }
                if (!success) {
                    Toast.makeText(Navigation.getAppContext(), R.string.no_contact_data, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Rebuilds the model from scratch in the interactor scope, so fields that no longer apply fall
     * back to their defaults.
     */
    private fun updateModel() {
        scope.launch {
            val model = DialogCallsModel()

            val stateActive = driverData.active
            var dispatcherMode = config.dispatcherCallMode
            val driverMode = config.allowDriverCallMode

            model.dispatcherAvailable = stateActive
            // The dispatcher is offered only when the driver is active and a dispatcher call mode
            // is configured; for example, an active driver with a null mode gives false.
            model.dispatcherAvailable = model.dispatcherAvailable and (dispatcherMode != null)
            if (model.dispatcherAvailable) {
                dispatcherMode = dispatcherMode!!
                // The configured dispatcher call mode value is what the view shows as the
                // dispatcher title and what callDispatcher dials when it is non-blank.
                model.dispatcherPhone = dispatcherMode
            }

            // client calls are not offered in driver call mode 1
            if (stateActive && driverMode != 1) {
                val orders = driverData.handler.inProgressOrders
                // Every order in a callable state overwrites orderId and the client fields, so the
                // last such order wins; with states 2, 5, 3 the third order is used.
                for (order in orders) {
                    // order states in which the client can be called
                    if (order != null && (order.state == 2
                        || order.state == 3
                        || order.state == 4)
                    ) {
                        model.orderId = order.orderNumber
                        model.clientAvailable = true
                        // mode 3 dials the client's own number, other modes connect through the server
                        when (driverMode) {
                            3 ->
                                model.clientPhone = order.contact?.value ?: ""
                            else ->
                                model.clientPhone = ""
                        }
                    }
                }
            }
            // On this conflated channel the send replaces any older value the view has not yet
            // seen.
            modelStream.send(model)
        }
    }

    /**
     * Both handlers rebuild the whole model, so any change in orders or session config
     * re-evaluates both parties.
     */
    @Subscribe
    fun onBusOrdersListChanged(event: BusOrdersListChanged) = updateModel()

    @Subscribe
    fun onBusUpdateSessionConfig(event: BusUpdateSessionConfig) = updateModel()
}
