/*
 * Lets a parent graph hand out builders for the address picker component.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses

interface ParentComponent {

    fun addressesBuilder(): HitchhikeAddressesComponent.Builder
}
