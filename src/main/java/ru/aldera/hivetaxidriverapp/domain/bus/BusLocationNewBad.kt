package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Сообщение, что локация не подходит
 */
class BusLocationNewBad
