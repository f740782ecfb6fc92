/*
 * Holds the order id for the details screen and handles the back action by detaching its router
 * from Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class OrderDetailsInteractor(
    override val orderId: Long
) : Interactor(), OrderDetailsViewModel {

    private val router: OrderDetailsRouter get() = getRouter()

    override fun navigateBack() {
        Navigation.detach(router)
    }
}
