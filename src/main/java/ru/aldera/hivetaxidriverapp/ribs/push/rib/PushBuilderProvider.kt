/*
 * Supplies the builder used to assemble a PushComponent for the push feature.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

interface PushBuilderProvider {
    fun pushBuilder(): PushComponent.Builder
}
