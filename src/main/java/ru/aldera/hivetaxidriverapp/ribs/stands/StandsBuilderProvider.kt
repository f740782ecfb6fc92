/*
 * Supplies a StandsComponent.Builder, whose build call yields the stands component.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

interface StandsBuilderProvider {
    fun standsBuilder(): StandsComponent.Builder
}
