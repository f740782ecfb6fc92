/*
 * Dagger subcomponent for the sound settings RIB that supplies its interactor and a sound dialog
 * builder, and its Builder takes no inputs before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import dagger.Subcomponent

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogBuilderProvider

@Subcomponent(modules = [SoundSettingsModule::class])
interface SoundSettingsRib : RibComponent<SoundSettingsInteractor>, SoundDialogBuilderProvider {
    @Subcomponent.Builder
    interface Builder {
        fun build(): SoundSettingsRib
    }
}
