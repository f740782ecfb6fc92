/*
 * Dependency component for the payments screen that also serves as the parent component for the
 * Qiwi phone and Tinkoff children.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffParentComponent

interface PaymentsComponent : RibComponent<PaymentsInteractorImpl>, ParentComponent, TinkoffParentComponent {
    interface Builder {
        fun build(): PaymentsComponent
    }
}
