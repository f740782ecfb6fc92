/*
 * Empty module class, passed to the interactor factory at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

class OptionsModule
