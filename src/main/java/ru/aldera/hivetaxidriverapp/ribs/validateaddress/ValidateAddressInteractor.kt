/*
 * Holds this screen's state and reacts to the result of a route edit. While attached it is
 * registered on the event bus. When a BusOrderEditRoute event arrives it may report success to the
 * listener, and then it always closes the screen through the router. It also exposes the order id,
 * the case flag and the component to the view.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class ValidateAddressInteractor(override val orderId: Long, override val isCaseOne: Boolean,
                                private val listener: ValidateSuccessListener, private val bus: HiveBus) : Interactor(), ValidateAddressPresenter {

    /**
     * Read on every access, so it reflects whatever router is current when it is used.
     */
    private val validateRouter: ValidateAddressRouter
        get() = getRouter()

    override fun navigateBack() {
        validateRouter.canDetach()
    }

    override fun onAttach() {
        bus.register(this)
    }

    override fun onDetach() {
        super.onDetach()
        bus.unregister(this)
    }

    /**
     * If the event has no error, or its error code is exactly -41107, the listener is told the
     * address was validated. Any other error closes the screen without notifying the listener.
     */
    @Subscribe
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        val error = event.error
        if (error == null || error.code == -41107) {
            listener.onAddressValidated()
        }
        validateRouter.canDetach()
    }

    override val validateComponent: ValidateAddressComponent
        get() = validateRouter.validateComponent

    interface ValidateSuccessListener {
        fun onAddressValidated()
    }
}
