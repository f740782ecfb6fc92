/*
 * Exposes the options builder factory to components that host this screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

interface OptionsComponent {
    fun optionsBuilder(): OptionsBuilder.Builder
}
