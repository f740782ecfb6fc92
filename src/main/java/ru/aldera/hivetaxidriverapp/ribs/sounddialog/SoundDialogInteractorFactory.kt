package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import java.util.Objects
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs

// Dagger factory that creates the sound dialog interactor.
internal class SoundDialogInteractorFactory(
    private val parentComponent: SoundDialogParentComponent,
    private val soundArgsProvider: h.a.a<SoundArgs>,
    private val callbackProvider: h.a.a<SoundDialogInteractor.SoundDialogListener>
) : f.a.b {
    /**
     * Both providers are resolved on every call, so each call builds a new interactor; the parent
     * component is only checked for null and not used further.
     */
    override fun get(): Any {
        val soundsDialogArgs = soundArgsProvider.get()
        val soundsDialogCallback = callbackProvider.get()
        Objects.requireNonNull(parentComponent)
        return SoundDialogInteractor(soundsDialogArgs, soundsDialogCallback)
    }
}
