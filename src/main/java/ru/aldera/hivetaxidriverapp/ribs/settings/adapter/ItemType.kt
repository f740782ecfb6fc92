/*
 * Distinguishes the three kinds of rows in the settings list.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings.adapter

enum class ItemType {
    SETTING,
    HEADER,
    DIVIDER,
}
