/*
 * Empty module class; instances are passed to the interactor factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

class EditAddressListModule
