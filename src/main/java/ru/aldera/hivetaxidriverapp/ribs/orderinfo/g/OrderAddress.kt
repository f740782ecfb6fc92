/*
 * Holds one route stop: its address text, whether it is the pickup point, an address comment, an
 * order comment and option labels. OrderAddressAdapter shows each one as a list row.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo.g

class OrderAddress(
    val address: String?,
    val isPickup: Boolean,
    val addressComment: String?,
    val orderComment: String?,
    val options: MutableList<String>?
)
