/*
 * Implemented by a parent to hand out the cars component builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

interface CarsParentComponent {
    fun carsBuilder(): CarsComponent.Builder
}
