/*
 * Holds one offer route point with its pickup flag, comments and option labels.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

class AddressInfo(
    val address: String?,
    val isPickup: Boolean,
    val addressComment: String?,
    val orderComment: String?,
    val options: List<String>?
)
