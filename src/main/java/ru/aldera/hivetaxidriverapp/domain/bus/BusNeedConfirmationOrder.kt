/*
 * Event carrying the id of the order that needs confirmation.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusNeedConfirmationOrder(val orderId: Long)
