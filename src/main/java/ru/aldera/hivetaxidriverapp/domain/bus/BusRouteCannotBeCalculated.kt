/*
 * Event carrying the message that explains why no route could be calculated.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusRouteCannotBeCalculated(val message: String)
