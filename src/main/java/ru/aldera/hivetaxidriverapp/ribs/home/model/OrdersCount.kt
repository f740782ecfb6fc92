/*
 * Three required order counts, kept as strings and without any defaults.
 */
package ru.aldera.hivetaxidriverapp.ribs.home.model

data class OrdersCount(
    val currentOrders: String,
    val preOrders: String,
    val myOrdersCount: String
)
