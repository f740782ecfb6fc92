/*
 * Lets an implementing component hand out a NavigatorsBuilder.Builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

interface NavigatorsComponent {
    fun navigatorsBuilder(): NavigatorsBuilder.Builder
}
