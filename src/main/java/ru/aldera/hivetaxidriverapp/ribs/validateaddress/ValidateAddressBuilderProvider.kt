/*
 * Declares how this screen's builder is obtained from a parent.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

interface ValidateAddressBuilderProvider {
    fun validateAddressBuilder(): ValidateAddressComponent.ValidateAddressBuilder
}
