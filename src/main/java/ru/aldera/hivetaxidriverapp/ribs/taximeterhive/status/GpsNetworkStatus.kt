package ru.aldera.hivetaxidriverapp.ribs.taximeterhive.status

/**
 * Two independent pairs: GPS signal state and network connection state, each either OK or ERROR.
 */
enum class GpsNetworkStatus {

    // Нормальное состояние сигнала
    GPS_OK,
    // Нет сигнала GPS
    GPS_ERROR,
    // Нормальное состояние сети
    NETWORK_OK,
    // Нет соединения с сетью
    NETWORK_ERROR

}
