/*
 * One saved filter: its name, optional distance and cost text, and a mutable selection flag.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

data class FilterTemplate(
    val name: String,
    val distance: String?,
    val cost: String?,
    var isSelected: Boolean
)
