/*
 * Pairs an integer count with a Long timestamp, both fixed at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

class OfferCounter(
    val count: Int,
    val timestamp: Long
)
