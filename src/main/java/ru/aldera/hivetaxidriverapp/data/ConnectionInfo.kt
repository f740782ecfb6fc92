/*
 * Pairs a chat ID with its connection URL as read-only values.
 */
package ru.aldera.hivetaxidriverapp.data

class ConnectionInfo(val chatId: Long, val connectionUrl: String)
