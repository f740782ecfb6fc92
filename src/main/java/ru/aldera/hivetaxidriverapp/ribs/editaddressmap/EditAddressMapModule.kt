/*
 * Holds no state and declares no members.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

class EditAddressMapModule
