/*
 * Supplies the builder that creates a FreeRideComponent for the free-ride flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

interface FreeRideBuilderProvider {
    fun freeRideBuilder(): FreeRideComponent.Builder
}
