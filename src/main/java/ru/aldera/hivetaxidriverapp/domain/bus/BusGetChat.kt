/*
 * Event asking for a chat, identified by its connection path.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusGetChat(val connectionPath: String)
