/*
 * Offers ordering by time in either direction, or by distance.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

enum class SortMode {
    TIME_ASCENDING, TIME_DESCENDING, DISTANCE
}
