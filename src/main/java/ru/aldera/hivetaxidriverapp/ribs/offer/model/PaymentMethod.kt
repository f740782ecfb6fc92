/*
 * Three fixed payment methods; an OrderModel holds one of them or null.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

enum class PaymentMethod {
    CASH, CARD, CONTRACTOR
}
