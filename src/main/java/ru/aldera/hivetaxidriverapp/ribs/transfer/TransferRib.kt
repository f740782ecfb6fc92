/*
 * Transfer component that exposes a TransferMoneyInteractor and can also supply default dialog
 * builders.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider

interface TransferRib : RibComponent<TransferMoneyInteractor>, DefaultDialogBuilderProvider {

    /**
     * A build call yields a TransferRib instance.
     */
    interface Builder {
        fun build(): TransferRib
    }
}
