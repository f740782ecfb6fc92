/*
 * Declares the Dagger subcomponent for the settings screen. It supplies the SettingsPresenter
 * through RibComponent, and by extending the dialog and child-screen provider interfaces it
 * exposes the builders that SettingsRouter calls to open its dialogs and sub-screens.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import dagger.Subcomponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogParentComponent
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsComponent
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.BuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsComponent
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.SoundDialogBuilderProvider

@Subcomponent(modules = [(SettingsModule::class)])
interface SettingsComponent : RibComponent<SettingsPresenter>, SoundDialogBuilderProvider
        , DefaultDialogBuilderProvider, BuilderProvider, FontDialogParentComponent
        , SoundSettingsComponent, NavigatorsComponent {
    // The builder takes no arguments, so every dependency comes from SettingsModule or the parent
    // graph.
    @Subcomponent.Builder
    interface Builder {
        fun build(): SettingsComponent
    }
}
