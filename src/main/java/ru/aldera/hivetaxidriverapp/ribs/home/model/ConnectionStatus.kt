/*
 * Four states: an OK and an error value for GPS and for network.
 */
package ru.aldera.hivetaxidriverapp.ribs.home.model

enum class ConnectionStatus {
    GPS_OK, GPS_ERROR, NETWORK_OK, NETWORK_ERROR
}
