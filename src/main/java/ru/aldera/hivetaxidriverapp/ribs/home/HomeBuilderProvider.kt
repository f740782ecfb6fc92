/*
 * Declares where HomeComponent.Builder instances come from for whoever implements it.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

interface HomeBuilderProvider {
    fun homeBuilder(): HomeComponent.Builder
}
