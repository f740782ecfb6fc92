package ru.aldera.hivetaxidriverapp.ribs.options

interface OptionsComponent {
    /**
     * Exposes the builder used to create the options component.
     */
    fun getBuilder7(): OptionsBuilder.Builder
}
