/*
 * Declares no members; an instance is passed to StandsInteractorFactory.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

class StandsModule {
}
