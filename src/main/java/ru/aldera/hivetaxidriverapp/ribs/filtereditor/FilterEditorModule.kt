/*
 * Declares an empty module type with no members or bindings.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

class FilterEditorModule
