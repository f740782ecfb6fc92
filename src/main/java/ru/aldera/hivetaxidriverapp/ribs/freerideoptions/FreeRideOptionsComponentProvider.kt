/*
 * Lets a parent hand out the builder that creates the free-ride options component.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

interface FreeRideOptionsComponentProvider {
    fun freeRideOptionsBuilder(): FreeRideOptionsComponent.FreeRideOptionsComponentBuilder
}
