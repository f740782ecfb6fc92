package ru.aldera.hivetaxidriverapp.ribs.orders

/**
 * DI module for Orders screen
 */
class OrdersModule
