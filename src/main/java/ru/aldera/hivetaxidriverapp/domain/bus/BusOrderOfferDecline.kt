/*
 * Fieldless event, so subscribers react to its type alone.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

class BusOrderOfferDecline
