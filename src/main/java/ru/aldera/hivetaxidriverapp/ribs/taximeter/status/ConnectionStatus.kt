/*
 * Four connection states: GPS and network, each either working or failed.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter.status

enum class ConnectionStatus {
    GPS_OK,
    GPS_ERROR,
    NETWORK_OK,
    NETWORK_ERROR
}
