/*
 * Lists the three payment methods an OrderModel can carry; that field may also be null.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo.g

enum class PaymentMethod {
    CASH,
    CARD,
    CONTRACTOR
}
