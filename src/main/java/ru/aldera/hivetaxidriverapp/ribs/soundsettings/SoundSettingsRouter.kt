/*
 * Routes the sound settings screen by building its view and opening the sound picker dialog for a
 * chosen setting. The picker is built with the settings interactor as its dependency, and it gets
 * its own router before it attaches.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs

internal class SoundSettingsRouter(component: SoundSettingsRib)
    : BaseViewRouter<SoundSettingsView, SoundSettingsViewModel, SoundSettingsInteractor, SoundSettingsRib>(component) {

    override fun createView(parentViewGroup: ViewGroup): SoundSettingsView {
        return SoundSettingsView(viewModel, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        // Detaches itself through navigation and then always reports that detaching is allowed.
        Navigation.detach(this)
        return true
    }

    fun showSoundDialog(soundArgs: SoundArgs) {
        val soundDialogBuilder = component.soundDialogBuilder().setDependency(interactor)
                .setModule(soundArgs).build()
        val soundsDialogRouter = SoundDialogRouter(soundDialogBuilder)
        // This must come before onAttach, because the dialog interactor reads its router through a
        // getter that depends on this binding.
        soundsDialogRouter.interactor.withRouter(soundsDialogRouter)
        soundsDialogRouter.interactor.onAttach()
        Navigation.push(soundsDialogRouter)
    }
}
