/*
 * Event for joining an order's chat. WSChatJoin fills chatUrl from connectionPath.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusChatJoin(
    val orderId: Long,
    val chatUrl: String
)
