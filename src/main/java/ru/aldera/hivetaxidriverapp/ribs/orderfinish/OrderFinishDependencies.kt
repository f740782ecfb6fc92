/*
 * Empty holder passed as the module to the interactor factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

class OrderFinishDependencies() {
}
