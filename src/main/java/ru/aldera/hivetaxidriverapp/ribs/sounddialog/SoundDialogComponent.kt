/*
 * Describes the sound dialog's component, which exposes a SoundDialogInteractor through
 * RibComponent. Its builder takes the listener dependency and the SoundArgs, each setter returning
 * the builder for chaining, and then build creates the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.sounddialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.sounddialog.model.SoundArgs

interface SoundDialogComponent :
    RibComponent<SoundDialogInteractor> {

    interface SoundDialogComponentBuilder {
        fun setDependency(dependency: SoundDialogInteractor.SoundDialogListener): SoundDialogComponentBuilder
        fun setModule(soundArgs: SoundArgs): SoundDialogComponentBuilder
        fun build(): SoundDialogComponent
    }
}
