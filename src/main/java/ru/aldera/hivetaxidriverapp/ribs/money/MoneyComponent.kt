/*
 * Defines the money component, which serves the money interactor and also provides builders for
 * the payments and transfer screens; its nested builder creates it.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferBuilderProvider

interface MoneyComponent : RibComponent<MoneyInteractor>, PaymentsBuilderProvider, TransferBuilderProvider {
    interface Builder {
        fun build(): MoneyComponent
    }
}
