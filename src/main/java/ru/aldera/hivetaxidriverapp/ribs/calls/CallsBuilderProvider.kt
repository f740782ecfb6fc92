/*
 * Lets a parent supply the builder that creates the calls component.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

interface CallsBuilderProvider {
    fun callsBuilder(): CallsComponent.Builder
}
