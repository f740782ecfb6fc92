/*
 * Backs the sound settings screen by holding one state flow per sound key, plus the ringtone list,
 * the volume and the preorder switch, and letting the view read and change them through
 * SoundPlayer. On attach, each key's current sound is loaded into its flow. The ringtone list
 * loads only when loadSounds asks for it. Choosing a sound writes or clears that key in
 * SoundPlayer, then reloads the key's flow from the chosen URI. Opening and closing the dialog go
 * through the router and Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.net.Uri

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundUiModel
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class SoundSettingsInteractor(
    private val soundPlayer: SoundPlayer
) : Interactor(), SoundSettingsViewModel, SoundDialogInteractor.SoundDialogListener {
    /**
     * Looked up through getRouter() on every access rather than stored.
     */
    private val router: SoundSettingsRouter get() = getRouter()

    /**
     * Null means the ringtone list has not been loaded yet, and loadSounds checks for that.
     */
    private val sounds = MutableStateFlow<List<SoundUiModel>?>(null)
    /**
     * One flow per sound key, filled by onAttach and refreshed by previewSound; it is null when
     * the key has no URI.
     */
    private val newOrderSound = MutableStateFlow<SoundUiModel?>(null)
    private val orderOffer1Sound = MutableStateFlow<SoundUiModel?>(null)
    private val orderOffer2Sound = MutableStateFlow<SoundUiModel?>(null)
    private val preOrderSound = MutableStateFlow<SoundUiModel?>(null)
    private val pushSound = MutableStateFlow<SoundUiModel?>(null)
    private val newsSound = MutableStateFlow<SoundUiModel?>(null)
    private val closeTariffSound = MutableStateFlow<SoundUiModel?>(null)
    /**
     * Holds the player's float volume, e.g. 0.5, and observeVolume turns it into a percent.
     */
    private val volume = MutableStateFlow(soundPlayer.volume)
    /**
     * Its value is read from the player once, at construction.
     */
    private val soundEnabled = MutableStateFlow(soundPlayer.isPreorderSoundEnabled())
    /**
     * The job is lazy, so nothing loads until loadSounds joins it; it runs on the IO dispatcher
     * and copies every emitted list into sounds.
     */
    private val loadSoundJob = scope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
        soundPlayer.loadRingtonesList().collect {
            sounds.value = it
        }
    }

    override fun loadSounds() {
        // A lazy job that has not started is not active, and neither is a finished one, so both
        // pass this check; while the job runs, further calls do nothing.
        if (sounds.value == null && !loadSoundJob.isActive) {
            scope.launch {
                // join starts the lazy job and suspends until it completes.
                loadSoundJob.join()
            }
        }
    }

    /**
     * Stops all playback in the player when the dialog reports it was dismissed.
     */
    override fun onDismissed() {
        soundPlayer.stopAll()
    }

    override fun onAttach() {
        // Loads all seven keys one after another in a single coroutine, so a slow load delays the
        // keys after it.
        scope.launch {
            updateDataFor(soundPlayer.getSoundUri("got_new_order"), newOrderSound)
            updateDataFor(soundPlayer.getSoundUri("order_offer1"), orderOffer1Sound)
            updateDataFor(soundPlayer.getSoundUri("order_offer2"), orderOffer2Sound)
            updateDataFor(soundPlayer.getSoundUri("pre_order"), preOrderSound)
            updateDataFor(soundPlayer.getSoundUri("push_sound"), pushSound)
            updateDataFor(soundPlayer.getSoundUri("news_sound"), newsSound)
            updateDataFor(soundPlayer.getSoundUri("close_tariff_sound"), closeTariffSound)
        }
    }


    /**
     * A null URI sets the target to null without calling loadSoundData.
     */
    internal suspend fun updateDataFor(uri: Uri?, target: MutableStateFlow<SoundUiModel?>) {
        target.value = uri?.let { soundPlayer.loadSoundData(it) }
    }

    override fun observeSounds(): MutableStateFlow<List<SoundUiModel>?> = sounds

    override fun observeOrderOffer1Sound(): StateFlow<SoundUiModel?> = orderOffer1Sound

    override fun observeOrderOffer2Sound(): StateFlow<SoundUiModel?> = orderOffer2Sound

    override fun observeGotNewOrderSound(): StateFlow<SoundUiModel?> = newOrderSound

    override fun observePushSound(): StateFlow<SoundUiModel?> = pushSound

    override fun observeCloseTariffSound(): StateFlow<SoundUiModel?> = closeTariffSound

    override fun observePreOrderSound(): StateFlow<SoundUiModel?> = preOrderSound

    override fun observeNewsSound(): StateFlow<SoundUiModel?> = newsSound

    override fun observeSoundEnabled(): Flow<Boolean> = soundEnabled

    /**
     * Converts the float to a percent, e.g. 0.755 * 100 = 75.5, which rounds to 76.
     */
    override fun observeVolume(): Flow<Int> = volume.map { (it * 100).roundToInt() }

    /**
     * Stores or clears the chosen sound for the key, reloads that key's flow from the model's URI,
     * then clears the player's loaded sounds.
     */
    override fun previewSound(soundKeyConstant: String, soundUiModel: SoundUiModel) {
        // order -1 marks an entry that clears the key's custom sound instead of storing a path.
        if (soundUiModel.order == -1) {
            soundPlayer.removeSoundKey(soundKeyConstant)
        } else {
            soundPlayer.setSoundUri(soundKeyConstant, soundUiModel.uri)
        }
        val soundPath = soundUiModel.uri
        scope.launch {
            // Refresh the displayed sound for the changed key
            val target = when (soundKeyConstant) {
                "got_new_order" -> newOrderSound
                "order_offer1" -> orderOffer1Sound
                "order_offer2" -> orderOffer2Sound
                "pre_order" -> preOrderSound
                "push_sound" -> pushSound
                "news_sound" -> newsSound
                "close_tariff_sound" -> closeTariffSound
                else -> null
            }
            // A key outside the seven known ones is still stored in the player, but no flow is
            // refreshed.
            target?.let { updateDataFor(soundPath, it) }
        }
        // Called straight after launch, without waiting for the refresh coroutine.
        soundPlayer.clearLoadedSounds()
    }

    override fun saveSound(soundKeyConstant: String, soundUiModel: SoundUiModel) {
        // Plays the file at the model's URI under this key; nothing is stored here.
        soundPlayer.playSoundFile(soundKeyConstant, soundUiModel.uri)
    }

    override fun setVolume(percent: Int) {
        // Maps a percent to the player's scale, e.g. 50 becomes 0.5; the same value goes to both
        // the flow and the player.
        val floatVolume = percent / 100F
        this.volume.value = floatVolume
        soundPlayer.setVolume(floatVolume)
    }

    override fun setSoundEnabled(enabled: Boolean) {
        soundPlayer.setPreorderSoundEnabled(enabled)
    }

    override fun hideSoundDialog() {
        Navigation.detach(router)
    }

    override fun showSoundDialog(soundArgs: SoundArgs) {
        router.showSoundDialog(soundArgs)
    }

    /**
     * These accessors give internal code the mutable per-key flows directly.
     */
    internal fun preOrderSoundOf() = preOrderSound
    internal fun newsSoundOf() = newsSound
    internal fun orderOffer1SoundOf() = orderOffer1Sound
    internal fun orderOffer2SoundOf() = orderOffer2Sound
    internal fun newOrderSoundOf() = newOrderSound
    internal fun pushSoundOf() = pushSound
    internal fun closeTariffSoundOf() = closeTariffSound
}
