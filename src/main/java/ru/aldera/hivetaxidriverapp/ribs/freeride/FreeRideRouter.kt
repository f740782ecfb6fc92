/*
 * Opens and closes the free-ride child screens. Each show method builds a child from the
 * component's builders and passes FreeRideInteractor as its listener or callback. It then gives
 * the child interactor its router, attaches it and pushes it to Navigation. Class simple names
 * serve as tags, matching the detachByTag calls in the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsRouter

class FreeRideRouter(
    component: FreeRideComponent
) : BaseRib<FreeRideInteractor, FreeRideComponent>(component) {

    override val mode: Byte get() = 1

    /**
     * Detaches the three child screens by tag, then this router itself.
     */
    fun resetFreeRide() {
        Navigation.detachByTag(FreeRideTariffsRouter::class.java.simpleName)
        Navigation.detachByTag(FreeRideOptionsRouter::class.java.simpleName)
        Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
        Navigation.detach(this)
    }

    fun showEditAddressList(tariffId: Long, addressesList: ArrayList<WS_Address>) {
        val tag = EditAddressListRouter::class.java.simpleName
        // If this screen is already shown, a repeated call pushes nothing.
        if (Navigation.hasRouter(tag)) return

        // Builds a non-editable address list seeded with addressesList; the tariff id goes through
        // setAddressId, and the interactor receives the callbacks.
        val componente = component.editAddressListBuilder()
            .setEditable(false)
            .setAddressId(tariffId)
            .setAddresses(addressesList)
            .setCallback(interactor)
            .build()
        val router = EditAddressListRouter(componente)
        val editInteractor = router.interactor
        // The child interactor gets its router before onAttach runs.
        editInteractor.withRouter(router)
        editInteractor.onAttach()
        Navigation.push(router, false)
    }

    fun showFreeRideOptions(optionsList: List<WS_ClientTariffOption>) {
        val tag = FreeRideOptionsRouter::class.java.simpleName
        // Same duplicate guard as showEditAddressList, here for the options screen.
        if (Navigation.hasRouter(tag)) return

        val componente = component.freeRideOptionsBuilder()
            .setListener(interactor)
            .setOptionsList(optionsList)
            .build()
        val router = FreeRideOptionsRouter(componente)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun showFreeRideTariffs(tariffsList: List<WS_ClientTariff>) {
        val tag = FreeRideTariffsRouter::class.java.simpleName
        // Same duplicate guard, here for the tariff list.
        if (Navigation.hasRouter(tag)) return

        val componente = component.freeRideTariffsBuilder()
            .setTariffs(tariffsList)
            .setListener(interactor)
            .build()
        val router = FreeRideTariffsRouter(componente)
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }
}
