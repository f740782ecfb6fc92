/*
 * Lets a parent hand out the builder that creates the free-ride tariffs component.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

interface FreeRideTariffsComponentProvider {
    fun freeRideTariffsBuilder(): FreeRideTariffsComponent.FreeRideTariffsComponentBuilder
}
