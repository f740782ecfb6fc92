/*
 * Lets a parent component hand out the builder that creates the Tinkoff rib.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

interface TinkoffParentComponent {
    fun getTinkoffBuilder(): TinkoffRib.Builder
}
