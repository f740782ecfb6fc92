/*
 * Fieldless event whose type alone signals a reconnect.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusReconnectToServer
