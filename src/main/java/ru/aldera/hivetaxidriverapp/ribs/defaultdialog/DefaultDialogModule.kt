/*
 * An empty module type that is handed to the dialog interactor factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

class DefaultDialogModule
