/*
 * Gives parent components access to the car list component's Builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

interface HitchhikeCarsComponentBuilder {
    fun carsBuilder(): HitchhikeCarsComponent.Builder
}
