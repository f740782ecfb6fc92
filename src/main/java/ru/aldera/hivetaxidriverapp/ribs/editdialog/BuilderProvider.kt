/*
 * Declares how callers obtain a builder for edit-dialog components.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

interface BuilderProvider {
    fun editDialogBuilder(): EditDialogComponent.Builder
}
