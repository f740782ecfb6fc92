/*
 * Dependency graph for the free-ride RIB, typed by FreeRideInteractor, which also hands out the
 * builders for the options, tariffs and address-list child screens that FreeRideRouter calls on
 * it. Build instances through the nested Builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListDependency
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsComponentProvider

interface FreeRideComponent : RibComponent<FreeRideInteractor>,
    FreeRideOptionsComponentProvider,
    FreeRideTariffsComponentProvider,
    EditAddressListDependency {

    interface Builder {
        fun build(): FreeRideComponent
    }
}
