/*
 * Status values: GPS and network, each reported as OK or error.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork.status

enum class OrderWorkState {
    GPS_OK,
    GPS_ERROR,
    NETWORK_OK,
    NETWORK_ERROR
}
