/*
 * Declares the dialog's component, which exposes the presenter through RibComponent; its builder
 * takes the dialog model and then builds the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.model.ChoiceDialogModel

interface SingleChoiceDialogComponent : RibComponent<SingleChoiceDialogPresenterImpl> {

    interface Builder {
        fun setArgs(args: ChoiceDialogModel)
: Builder
        fun build(): SingleChoiceDialogComponent
    }
}
