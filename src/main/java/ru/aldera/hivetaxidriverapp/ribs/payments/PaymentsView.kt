/*
 * Shows the payment methods screen. On attach it registers on the event bus, sets up the toolbar
 * and a two-row list, and sends a credentials request. The bus handler stores the reply in
 * payments, and the first row checks that value before opening Qiwi phone. The second row opens
 * Tinkoff directly, the toolbar action goes back, and detaching drops the bus registration.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import butterknife.BindView
import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * Suppresses the lint check for custom views that lack the standard Context and AttributeSet
 * constructors.
 */
@SuppressLint("ViewConstructor")
/**
 * Экран "Методы оплаты".
 * Варианты: Qiwi кошелек и банковская карта
 */
class PaymentsView(paymentsViewModel: PaymentsInteractor,
                   parentViewGroup: ViewGroup)
    : BaseFrameLayout<PaymentsInteractor>(paymentsViewModel, parentViewGroup.context) {

    @JvmField
    @BindView(R.id.payments_list_view)
    var listView: ListView? = null

    @JvmField
    @BindView(R.id.fphome_toolbar)
    var toolbar: Toolbar? = null

    public override val layoutId: Int = R.layout.f_fphome_page


    /**
     * Ответ с телефоном Qiwi от сервера
     */
    private var payments: WSPaymentGetCredentials.Payments? = null

    /**
     * Registers on the bus before the request near the end of this method is sent, so a
     * credentials event posted after it reaches the handler.
     */
    override fun onAttachedToWindow() {
        (App.instance.appComponent as AppComponent2).eventBus().register(this)
        super.onAttachedToWindow()
        // Toolbar and listView start as null and are dereferenced with !! after the superclass
        // attach call.
        toolbar!!.setTitle(resources.getString(R.string.payment_methods))
        toolbar!!.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.navigateBack()
            }
        })
        // Row order fixes the click positions: index 0 is Qiwi and index 1 is bank card, so
        // reordering these rows means changing the when below.
        val paymentItems = ArrayList<PaymentItem>()
        paymentItems.add(PaymentItem(resources.getString(R.string.pay_qiwi_header), R.drawable.qiwi_wallet_icon))
        paymentItems.add(PaymentItem(resources.getString(R.string.bank_card), R.drawable.ic_pay_by_card))
        val adapter = PaymentsAdapter(paymentItems)
        listView!!.adapter = adapter
        WSPaymentGetCredentials.request()
        listView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    // Example: a click before any credentials event arrives, or with an empty
                    // values list, only shows the no-phone toast.
                    0 ->
                        if (payments == null || payments?.values.isNullOrEmpty()) {
                            Toast.makeText(context, R.string.driver_has_no_phone, Toast.LENGTH_LONG).show()
                        } else {
                            viewModel.openQiwiPhone(payments!!.values, payments!!.orgId)
                        }
                    1 ->
                        viewModel.openTinkoff()
                }
            }
        }
    }

    @Subscribe
    /**
     * Полученный аккаунты Qiwi от сервера через веб-сокет
     */
    fun onBusPaymentCredentialsCome(event: BusPaymentCredentialsCome) {
        // Each new event replaces the earlier reply, so a later click uses the latest one.
        payments = event.payments
    }

    /**
     * Отключаемся от шины событий
     */
    override fun onDetachedFromWindow() {
        (App.instance.appComponent as AppComponent2).eventBus().unregister(this)
        // After unregistering, no further credential events reach this view once it leaves the
        // window.
        super.onDetachedFromWindow()
    }

    /**
     * Row data for PaymentsAdapter: a display name and a drawable resource id.
     */
    class PaymentItem internal constructor(val namePayment: String, val iconRes: Int)
}
