/*
 * Supplies the builder used to create the sound dialog's component.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

interface SoundDialogBuilderProvider {
    fun soundDialogBuilder(): SoundDialogComponent.SoundDialogComponentBuilder
}
