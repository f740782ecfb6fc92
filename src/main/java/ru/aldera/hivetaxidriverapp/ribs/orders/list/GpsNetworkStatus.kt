/*
 * Lists the GPS and network states, each as an OK or error value.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

enum class GpsNetworkStatus {
    GPS_OK, GPS_ERROR, NETWORK_OK, NETWORK_ERROR
}
