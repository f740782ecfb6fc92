/*
 * Gives parent components a builder for the default dialog component.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

interface DefaultDialogBuilderProvider {
    fun defaultDialogBuilder(): DefaultDialogComponent.ComponentBuilder
}
