/*
 * Backs the sound picker dialog by passing each user action to a listener supplied from outside,
 * and tags saves and previews with the setting key from its arguments. The same listener supplies
 * the list of sounds and is told when the dialog detaches, while dismissal goes through navigation
 * using this dialog's router.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

class SoundDialogInteractor(private val soundArgs: SoundArgs,
                                     private val soundsDialogCallback: SoundDialogListener)
    : Interactor(), SoundDialogContract {
    /**
     * Resolved on every access, so it works only after a router has been bound to this interactor.
     */
    private val router: SoundDialogRouter get() = getRouter()

    override val selectedSoundUri: String? get() = soundArgs.selectedSoundUri

    override fun observeSounds() = soundsDialogCallback.observeSounds()

    override fun onSoundSelected(soundUiModel: SoundUiModel) {
        soundsDialogCallback.saveSound(soundArgs.soundKey, soundUiModel)
    }

    override fun onSoundPreviewRequested(soundUiModel: SoundUiModel) {
        soundsDialogCallback.previewSound(soundArgs.soundKey, soundUiModel)
    }

    override fun onDetach() {
        super.onDetach()
        // Called after the base detach, so the listener learns of the dismissal once this
        // interactor has been torn down.
        soundsDialogCallback.onDismissed()
    }

    override fun dismiss() {
        Navigation.detach(router)
    }

    override fun close() {
        // Only asks the listener to reload the sounds; it does not detach the dialog.
        soundsDialogCallback.loadSounds()
    }

    interface SoundDialogListener {
        fun observeSounds(): Flow<List<SoundUiModel>?>
        fun saveSound(key: String, sound: SoundUiModel)
        fun previewSound(key: String, sound: SoundUiModel)
        fun onDismissed()
        fun loadSounds()
    }
}
