package ru.aldera.hivetaxidriverapp.ribs.orderdetails

/**
 * Empty module with no providers of its own.
 */
class OrderDetailsModule
