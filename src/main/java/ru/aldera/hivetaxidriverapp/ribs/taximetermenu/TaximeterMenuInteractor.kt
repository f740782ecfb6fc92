package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class TaximeterMenuInteractor(
    private val orderId: Long
) : Interactor(),
    TaximeterMenuViewModel {

    override fun getOrderId() = orderId

    /**
     * Requires the router to be set first; the cast fails for any router other than
     * TaximeterMenuRouter.
     */
    override fun getComponent() = (getRouter() as TaximeterMenuRouter).getMenuComponent()

    override fun closeMenu() {
        // Closes the menu by detaching its own router.
        Navigation.detach(getRouter() as TaximeterMenuRouter)
    }

}
