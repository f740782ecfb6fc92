/*
 * Sends a WSPaymentQiwiWalletToOrg request for a phone and sum, then waits on the HiveBus for a
 * BusPaymentQiwiWalletToOrg event. When that event arrives, it asks its router to show the success
 * screen. Bus events only reach it between onAttach, which registers it, and onDetach, which
 * unregisters it.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import com.squareup.otto.Subscribe

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentQiwiWalletToOrg
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class QiwiBillInteractor(private val bus: HiveBus) : Interactor(), QiwiBillViewModelApi {
    private val router: QiwiBillRouter get() = getRouter()

    /**
     * Both are stored by sendQiwiPayment so the later bus event can hand them to the success
     * screen. phone stays null until a payment is sent.
     */
    private var phone: String? = null
    private var sum: String? = null

    override fun sendQiwiPayment(phone: String, sum: String) {
      this.phone = phone
      this.sum = sum
      WSPaymentQiwiWalletToOrg.request(phone, sum)
    }

    override fun goBack() {
        Navigation.detach(router)
    }

    override fun onAttach() {
        bus.register(this)
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onBusPaymentQiwiWalletToOrg(event: BusPaymentQiwiWalletToOrg?) {
        // An event arriving before any sendQiwiPayment call is ignored, because phone is still
        // null. A missing sum becomes an empty string.
        phone?.let { phone ->
            router.navigateToSuccess(phone, sum ?: "")
        }
    }

}
