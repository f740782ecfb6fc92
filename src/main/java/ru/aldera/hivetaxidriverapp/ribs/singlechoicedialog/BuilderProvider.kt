/*
 * Gives access to a builder for the single-choice dialog component.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

interface BuilderProvider {
    fun singleChoiceDialogBuilder(): SingleChoiceDialogComponent.Builder
}
