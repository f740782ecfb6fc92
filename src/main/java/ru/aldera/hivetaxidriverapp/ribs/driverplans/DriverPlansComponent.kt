/*
 * The dependency container for the driver plans screen. It also supplies the default dialog
 * builder, which the router uses for its confirmation dialogs.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider

interface DriverPlansComponent : RibComponent<DriverPlansInteractor>, DefaultDialogBuilderProvider {
    interface ComponentBuilder {
        fun build(): DriverPlansComponent
    }
}
