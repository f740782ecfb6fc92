/*
 * A container for the default dialog's dependencies. A DefaultDialogModel must be passed to
 * setModel before build() produces the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel

interface DefaultDialogComponent : RibComponent<DefaultDialogInteractor> {

    interface ComponentBuilder {
        fun setModel(model: DefaultDialogModel): ComponentBuilder

        fun build(): DefaultDialogComponent
    }
}
