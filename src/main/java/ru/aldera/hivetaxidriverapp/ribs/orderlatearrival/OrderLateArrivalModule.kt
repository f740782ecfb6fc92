/*
 * Empty module class; the interactor factory only needs a non-null instance of it.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

class OrderLateArrivalModule
