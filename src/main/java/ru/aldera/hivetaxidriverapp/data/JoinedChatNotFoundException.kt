/*
 * Signals, as an IllegalArgumentException, that no chat matches the given order ID.
 */
package ru.aldera.hivetaxidriverapp.data

/**
 * For order ID 42 the message reads "Chat for order with ID 42 was not found".
 */
class JoinedChatNotFoundException(orderId: Long) : IllegalArgumentException(
    "Chat for order with ID %s was not found".format(orderId.toString()))
