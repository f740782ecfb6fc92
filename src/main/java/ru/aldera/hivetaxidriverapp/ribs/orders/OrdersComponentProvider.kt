/*
 * Lets a parent component hand out the builder for the orders screen's component.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

interface OrdersComponentProvider {

    fun ordersBuilder(): OrdersComponent.Builder
}
