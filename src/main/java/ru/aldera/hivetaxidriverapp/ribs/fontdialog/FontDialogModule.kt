/*
 * Holds no state; FontDialogInteractorFactory takes an instance of it.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

class FontDialogModule
