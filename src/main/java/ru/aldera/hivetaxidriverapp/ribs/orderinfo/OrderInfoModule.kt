/*
 * Empty module class handed to the interactor factory; it holds no state.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

class OrderInfoModule
