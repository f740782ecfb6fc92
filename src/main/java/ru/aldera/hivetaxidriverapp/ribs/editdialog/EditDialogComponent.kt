/*
 * Component for the edit dialog; its builder takes the args, then builds it.
 */
package ru.aldera.hivetaxidriverapp.ribs.editdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface EditDialogComponent : RibComponent<EditDialogInteractor> {
    interface Builder {
        fun setArgs(args: EditDialogArgs): Builder
        fun build(): EditDialogComponent
    }
}
