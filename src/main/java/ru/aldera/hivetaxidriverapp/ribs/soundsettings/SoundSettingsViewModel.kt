package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import kotlinx.coroutines.z1.b
import kotlinx.coroutines.z1.t

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel

/**
 * Contract between the sound settings view and its interactor. The master switch and volume are
 * plain streams, while each named sound has its own state stream.
 */
interface SoundSettingsViewModel : RibModel {

    fun observeSoundEnabled(): b<Boolean>
    fun setSoundEnabled(enabled: Boolean)

    fun observeVolume(): b<Int>
    /**
     * The accepted range of volume is not checked here.
     */
    fun setVolume(volume: Int)

    fun observePreOrderSound(): t<SoundUiModel>

    fun observeNewOrderSound(): t<SoundUiModel>

    fun observePushSound(): t<SoundUiModel>

    fun observeCloseTariffSound(): t<SoundUiModel>

    fun observeNewsSound(): t<SoundUiModel>

    fun observeOrderOffer1Sound(): t<SoundUiModel>

    fun observeOrderOffer2Sound(): t<SoundUiModel>

    /**
     * Opens the picker for one sound; hideSoundDialog closes it.
     */
    fun showSoundDialog(soundArgs: SoundArgs)

    fun hideSoundDialog()

}
