/*
 * Turns payments screen actions into router calls: child screens are attached through
 * PaymentsRouter, and going back detaches that router via Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

/**
 * Интерактор страницы выбора метода оплаты
 */
class PaymentsInteractorImpl : Interactor(), PaymentsInteractor {

    /**
     * Read through getRouter() on every access rather than stored in a field.
     */
    private val router: PaymentsRouter get() = getRouter()

    override fun openQiwiPhone(values : ArrayList<String>, orgId: Long) {
        router.attachQiwiPhone(values, orgId)
    }

    override fun navigateBack() {
        Navigation.detach(router)
    }

    override fun openTinkoff() {
        router.attachTinkoff()
    }

}
