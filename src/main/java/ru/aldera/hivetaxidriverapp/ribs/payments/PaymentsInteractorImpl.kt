package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

/**
 * Интерактор страницы выбора метода оплаты
 */
class PaymentsInteractorImpl : Interactor(), PaymentsInteractor {

    /**
     * Each action delegates to PaymentsRouter. The router must be a PaymentsRouter, or the cast
     * throws.
     */
    override fun openQiwiPhone(values : ArrayList<String>, orgId: Long) {
        (router as PaymentsRouter).attachQiwiPhone(values, orgId)
    }

    override fun navigateBack() {
        Navigation.detach(router as PaymentsRouter)
    }

    override fun openTinkoff() {
        (router as PaymentsRouter).attachTinkoff()
    }

}
