/*
 * Empty class. It is passed to the factory but carries no state.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

class ValidateAddressModule
