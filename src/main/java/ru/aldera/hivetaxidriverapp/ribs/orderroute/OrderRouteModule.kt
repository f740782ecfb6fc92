/*
 * Empty module class. The interactor factory only checks that an instance of it is non-null.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

class OrderRouteModule
