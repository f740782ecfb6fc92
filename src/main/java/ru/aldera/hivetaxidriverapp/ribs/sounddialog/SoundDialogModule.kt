/*
 * Declares the sound dialog's module class, which has no members.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

class SoundDialogModule
