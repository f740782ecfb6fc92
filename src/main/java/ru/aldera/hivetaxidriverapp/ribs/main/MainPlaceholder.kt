/*
 * Empty class with no members, whose instance MainComponentFactory takes as its component
 * argument.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

class MainPlaceholder
