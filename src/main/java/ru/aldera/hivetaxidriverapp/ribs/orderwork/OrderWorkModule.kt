/*
 * An empty class with no members or state, an instance of which is passed to
 * OrderWorkInteractorFactory.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

class OrderWorkModule {

}
