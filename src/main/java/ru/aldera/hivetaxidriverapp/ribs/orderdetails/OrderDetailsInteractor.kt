package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

/**
 * Serves as the screen's view model and carries the id of the order to show.
 */
class OrderDetailsInteractor(
    override val orderId: Long
) : Interactor(), OrderDetailsViewModel {

    override fun navigateBack() {
        // The cast assumes this interactor is always attached to an OrderDetailsRouter.
        Navigation.detachRouter(router as OrderDetailsRouter)
    }
}
