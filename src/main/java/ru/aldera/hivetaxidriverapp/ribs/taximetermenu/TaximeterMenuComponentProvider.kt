/*
 * Lets a parent hand out a builder for the taximeter menu component.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

interface TaximeterMenuComponentProvider {

    fun taximeterMenuBuilder(): TaximeterMenuComponent.Builder

}
