/*
 * Event carrying only the id of the order it concerns.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusLeaveSubmissionAddress(val orderId: Long)
