/*
 * Dagger factory that builds a SoundSettingsInteractor from a provided SoundPlayer, and each get
 * call creates a new interactor. The module is only checked for null and is otherwise unused.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import java.util.Objects

import dagger.internal.Factory
import javax.inject.Provider

import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class SoundSettingsInteractorFactory(
    private val module: SoundSettingsModule,
    private val soundPlayerProvider: Provider<SoundPlayer>
) : Factory<SoundSettingsInteractor> {

    override fun get(): SoundSettingsInteractor {
        val soundPlayer = soundPlayerProvider.get()
        Objects.requireNonNull(module)
        return SoundSettingsInteractor(soundPlayer)
    }
}
