/*
 * Lets an owner hand out a builder for the taximeter hive component.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

interface BuilderProvider {

    fun taximeterHiveBuilder(): TaximeterHiveComponent.Builder
}
