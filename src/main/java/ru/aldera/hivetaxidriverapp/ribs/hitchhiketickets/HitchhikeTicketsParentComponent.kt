/*
 * Implemented by a parent component to hand out this screen's subcomponent builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

interface HitchhikeTicketsParentComponent {
    fun hitchhikeTicketsBuilder(): HitchhikeTicketsComponent.Builder
}
