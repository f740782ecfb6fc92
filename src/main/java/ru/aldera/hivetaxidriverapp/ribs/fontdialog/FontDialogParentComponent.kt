/*
 * Lets a parent component hand out the builder for the font dialog.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

interface FontDialogParentComponent {

    fun fontDialogBuilder(): FontDialogComponent.Builder

}
