/*
 * Lets a parent obtain the builder that creates the address-list component.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

interface EditAddressListDependency {

    fun editAddressListBuilder(): EditAddressListComponent.EditAddressListComponentBuilder
}
