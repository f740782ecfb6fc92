/*
 * Declares the order-finish component, bound to OrderFinishInteractor, and its builder, which
 * takes the order id before build().
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editdialog.BuilderProvider

interface OrderFinish: RibComponent<OrderFinishInteractor>, BuilderProvider {

    interface Builder {
        fun setOrderId(orderId : Long): Builder
        fun build(): OrderFinish
    }

}
