/*
 * Exposes the order-info component builder to an enclosing dependency graph.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

interface OrderInfoComponent {
    fun orderInfoBuilder(): OrderInfoBuilder.Builder
}
