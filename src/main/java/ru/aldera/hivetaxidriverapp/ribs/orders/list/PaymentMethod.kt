/*
 * Names the three ways an order can be paid.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

enum class PaymentMethod {
    CASH, CARD, CONTRACTOR
}
