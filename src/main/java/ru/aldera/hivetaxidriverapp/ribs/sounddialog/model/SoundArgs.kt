/*
 * Holds the setting key being edited and its current sound URI, if any.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog.model

data class SoundArgs(val soundKey: String, val selectedSoundUri: String?)
