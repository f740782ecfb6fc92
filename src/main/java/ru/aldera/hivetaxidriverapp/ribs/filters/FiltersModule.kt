/*
 * Empty module class. The factory only checks that an instance of it is non-null.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters

class FiltersModule
