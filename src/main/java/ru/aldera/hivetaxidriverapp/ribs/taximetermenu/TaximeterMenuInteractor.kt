/*
 * Backs the menu view with its order id and looks up its router on every access. It passes on that
 * router's component for child builders and closes the menu by detaching the router through
 * Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class TaximeterMenuInteractor(
    private val orderId: Long
) : Interactor(),
    TaximeterMenuViewModel {

    private val router: TaximeterMenuRouter get() = getRouter()

    override fun getOrderId() = orderId

    /**
     * Requires the router to be set first.
     */
    override fun getComponent() = router.getMenuComponent()

    override fun closeMenu() {
        Navigation.detach(router)
    }

}
