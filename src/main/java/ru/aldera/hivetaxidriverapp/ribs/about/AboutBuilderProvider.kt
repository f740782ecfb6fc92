/*
 * Supplies the builder from which an About component is created.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

interface AboutBuilderProvider {
    fun aboutBuilder(): AboutComponent.Builder
}
