/*
 * Declares what the sound settings screen reads and triggers: a sound on/off switch and a volume
 * level, each as a flow paired with a setter; seven named sounds as state flows whose value may be
 * null; and calls that show or hide a sound dialog for given arguments.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

interface SoundSettingsViewModel : RibModel {

    fun observeSoundEnabled(): Flow<Boolean>
    fun setSoundEnabled(enabled: Boolean)

    fun observeVolume(): Flow<Int>
    fun setVolume(volume: Int)

    fun observePreOrderSound(): StateFlow<SoundUiModel?>

    fun observeGotNewOrderSound(): StateFlow<SoundUiModel?>

    fun observePushSound(): StateFlow<SoundUiModel?>

    fun observeCloseTariffSound(): StateFlow<SoundUiModel?>

    fun observeNewsSound(): StateFlow<SoundUiModel?>

    fun observeOrderOffer1Sound(): StateFlow<SoundUiModel?>

    fun observeOrderOffer2Sound(): StateFlow<SoundUiModel?>

    fun showSoundDialog(soundArgs: SoundArgs)

    fun hideSoundDialog()

}
