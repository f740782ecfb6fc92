/*
 * Declares an empty class with no members, which the interactor factory receives as its module
 * argument.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

class TaximeterHiveModule
