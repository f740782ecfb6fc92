/*
 * Dagger subcomponent for the driver-service RIB. It supplies DriverServiceInteractor through
 * RibComponent and exposes the main, default-dialog and offer builders that DriverServiceRouter
 * uses to open those screens.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import dagger.Subcomponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferBuilderProvider

@Subcomponent(modules = [DriverServiceModule::class])
interface DriverServiceComponent : RibComponent<DriverServiceInteractor>,
        MainComponentProvider, DefaultDialogBuilderProvider, OfferBuilderProvider {
    @Subcomponent.Builder
    interface Builder {
        fun build(): DriverServiceComponent
    }
}
