/*
 * Each call reads the dialog's arguments and listener from their providers and returns a new
 * interactor built from them.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs

// Dagger factory that creates the sound dialog interactor.
class SoundDialogInteractorFactory(
    private val parentComponent: SoundDialogModule,
    private val soundArgsProvider: Provider<SoundArgs>,
    private val callbackProvider: Provider<SoundDialogInteractor.SoundDialogListener>
) : Factory<SoundDialogInteractor> {
    override fun get(): SoundDialogInteractor {
        val soundsDialogArgs = soundArgsProvider.get()
        val soundsDialogCallback = callbackProvider.get()
        // Throws NullPointerException if the module is null, but only after both providers have
        // been called; the module itself is not passed to the interactor.
        Objects.requireNonNull(parentComponent)
        return SoundDialogInteractor(soundsDialogArgs, soundsDialogCallback)
    }
}
