/*
 * Nullable stand name and current and total queue values, all held as strings.
 */
package ru.aldera.hivetaxidriverapp.ribs.home.model

data class StandInfo(
    val standName: String? = null,
    val queueCurrent: String? = null,
    val queueTotal: String? = null
)
