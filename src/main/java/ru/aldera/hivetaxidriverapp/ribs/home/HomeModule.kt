/*
 * Holds no members; HomeInteractorFactory takes an instance in its constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

class HomeModule {

}
