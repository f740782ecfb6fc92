package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import kotlinx.coroutines.z1.o
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

/**
 * Model the dialog view talks to; selection and preview go out through the listener, while the
 * current choice is read from selectedSoundUri.
 */
internal interface SoundDialogContract : RibModel {
    fun observeSounds(): o<List<SoundUiModel>>
    fun onSoundSelected(soundUiModel: SoundUiModel)
    val selectedSoundUri: String?
    fun onSoundPreviewRequested(soundUiModel: SoundUiModel)
    fun dismiss()
    fun close()
}
