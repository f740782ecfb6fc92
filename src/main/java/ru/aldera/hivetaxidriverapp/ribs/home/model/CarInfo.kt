/*
 * Immutable holder for a car's three optional string fields, all null by default.
 */
package ru.aldera.hivetaxidriverapp.ribs.home.model

data class CarInfo(
    val callSign: String? = null,
    val carModel: String? = null,
    val carRegNum: String? = null
)
