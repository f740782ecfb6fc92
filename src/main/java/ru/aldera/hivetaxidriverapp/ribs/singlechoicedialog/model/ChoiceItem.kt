/*
 * Pairs an option's label with whether it is the chosen one.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model

data class ChoiceItem(
    val name: String,
    val isChosen: Boolean
)
