/*
 * Runs one sound update chosen by key: the key picks which of the interactor's sound entries to
 * fetch, and the given URI, which may be null, is passed with that entry to updateDataFor.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.net.Uri

internal class UpdateSoundDataCoroutine(
    private val interactor: SoundSettingsInteractor,
    private val soundKey: String,
    private val soundUri: Uri?
) {

    suspend fun invokeSuspend() {
        // Keys are matched as exact strings against seven fixed values. Any other key falls
        // through, and the interactor is not called.
        when (soundKey) {
            "pre_order" ->
                interactor.updateDataFor(soundUri, interactor.preOrderSoundOf())
            "news_sound" ->
                interactor.updateDataFor(soundUri, interactor.newsSoundOf())
            "order_offer1" ->
                interactor.updateDataFor(soundUri, interactor.orderOffer1SoundOf())
            "order_offer2" ->
                interactor.updateDataFor(soundUri, interactor.orderOffer2SoundOf())
            "got_new_order" ->
                interactor.updateDataFor(soundUri, interactor.newOrderSoundOf())
            "push_sound" ->
                interactor.updateDataFor(soundUri, interactor.pushSoundOf())
            "close_tariff_sound" ->
                interactor.updateDataFor(soundUri, interactor.closeTariffSoundOf())
        }
    }
}
