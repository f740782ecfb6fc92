/*
 * Event naming the expired offer by its string id.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusOrderOfferExpired(val offerId: String)
