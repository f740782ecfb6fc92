/*
 * Exposes a method that returns a fresh-or-shared filter editor component builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

interface FilterEditorBuilderProvider {
    fun filterEditorBuilder(): FilterEditorComponent.Builder
}
