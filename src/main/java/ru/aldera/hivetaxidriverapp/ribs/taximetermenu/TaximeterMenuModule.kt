/*
 * Declares an empty class with no members or bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

class TaximeterMenuModule {



}
