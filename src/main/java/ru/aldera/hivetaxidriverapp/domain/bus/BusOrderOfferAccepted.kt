package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Принятие оферты
 */
class BusOrderOfferAccepted
