/*
 * Declares the offer component, an OfferInteractor RibComponent that also acts as the orders,
 * default-dialog and cars parent provider. OfferRouter depends on these supertypes when it casts
 * its component to open those screens. The builder takes the offer id before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider

interface OfferComponent : RibComponent<OfferInteractor>, OrdersComponentProvider,
    DefaultDialogBuilderProvider, CarsParentComponent {

    interface OfferBuilder {
        fun setOfferId(offerId: Long): OfferBuilder
        fun build(): OfferComponent
    }
}
