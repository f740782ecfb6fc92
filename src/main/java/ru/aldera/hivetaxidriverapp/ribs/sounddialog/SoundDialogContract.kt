/*
 * Defines what the sound picker dialog offers its view: a possibly null list of sounds, the
 * currently chosen URI, and the select, preview, dismiss and close actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

interface SoundDialogContract : RibModel {
    fun observeSounds(): Flow<List<SoundUiModel>?>
    fun onSoundSelected(soundUiModel: SoundUiModel)
    val selectedSoundUri: String?
    fun onSoundPreviewRequested(soundUiModel: SoundUiModel)
    fun dismiss()
    fun close()
}
