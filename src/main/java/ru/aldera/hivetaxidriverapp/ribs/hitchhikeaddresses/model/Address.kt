/*
 * An immutable pair of an address id and the name shown in the list.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.model

class Address(val addressId: Long, val name: String)
