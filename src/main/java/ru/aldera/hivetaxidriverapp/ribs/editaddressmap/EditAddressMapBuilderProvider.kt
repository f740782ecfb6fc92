/*
 * Supplies a fresh builder for the map address-editing component.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

interface EditAddressMapBuilderProvider {

    fun editAddressMapBuilder(): EditAddressMapComponent.Builder

}
