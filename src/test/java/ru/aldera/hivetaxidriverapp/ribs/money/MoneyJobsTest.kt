package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessRouter
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRouter
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter
import ru.tinkoff.acquiring.sdk.b
import ru.tinkoff.acquiring.sdk.g_2
import ru.tinkoff.acquiring.sdk.m
import stubserver.Store

/**
 * The money screens as Home opens them, signed in as driver 101 against the replacement server:
 * balance and transactions, Qiwi top-up, saved cards, transfer to another driver.
 */
@RunWith(RobolectricTestRunner::class)
class MoneyJobsTest {

    private lateinit var signedIn: SignedInApp
    private val server get() = signedIn.server
    private val component get() = signedIn.component
    private var credentials = 0

    @Subscribe
    fun onCredentials(event: BusPaymentCredentialsCome) {
        credentials++
    }

    @Before
    fun setUp() {
        signedIn = SignedInApp(onShift = false)
        component.eventBus().register(this)
    }

    @After
    fun tearDown() {
        component.eventBus().unregister(this)
        signedIn.stop()
    }

    private fun waitFor(done: () -> Boolean) = signedIn.waitUntil(15_000, done)

    private inline fun <reified R : BaseRib<*, *>> top(tag: String = R::class.java.simpleName): R {
        waitFor { Navigation.findRouter(tag) != null }
        return Navigation.findRouter(tag) as R
    }

    /**
     * Home's money card (onViewReady) on Home as MainRouter builds it from the Main component. The
     * screens are shown in a plain activity: Home's own view would pulse its GPS icon forever, and
     * Robolectric's looper never idles past an endless animation.
     */
    private fun openMoney(): MoneyRouter {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme_Light) }.setup().get()
        Navigation.attachActivity(activity)
        Navigation.attachContainer(FrameLayout(activity).also { activity.setContentView(it) })
        val home = HomeRouter(component.componentBuilder.build().homeBuilder().build())
        home.interactor.withRouter(home)
        home.interactor.onViewReady()
        return top<MoneyRouter>().also { money -> waitFor { money.view!!.driverBalanceTextView.text.isNotEmpty() } }
    }

    /** Money's top-up button (shown once the server's credentials came), then the payment methods list. */
    private fun openPayments(): PaymentsRouter {
        val money = openMoney()
        waitFor { money.view!!.vAddBalance.visibility == View.VISIBLE }
        money.view!!.onAddBalanceClicked()
        return top<PaymentsRouter>().also { waitFor { credentials == 2 } }
    }

    private fun transaction(id: Long, sum: String, hoursAgo: Long, kind: String, comment: String) =
        server.store.transactions.add(Store.Transaction().also {
            it.id = id; it.driverId = 1; it.sum = BigDecimal(sum); it.kind = kind; it.comment = comment
            it.dt = OffsetDateTime.now().minusHours(hoursAgo).truncatedTo(ChronoUnit.SECONDS).toString()
        })

    @Test
    fun balanceTransactionsFilterAndDetails() {
        transaction(9001, "-120.50", 2, "Fine", "Late arrival")
        transaction(9002, "300", 72, "Bonus", "Weekly plan")
        val money = openMoney()
        // A filter chosen while the days are still loading: each day is listed once.
        money.view!!.onFilterReplenishmentsClicked()
        val interactor = money.interactor
        val list = { runBlocking { withTimeoutOrNull(10) { interactor.getTransactionsFlow().first() } }.orEmpty() }
        val shown = { list().map { it.money } }
        waitFor { shown() == listOf("+300") }
        money.view!!.onFilterAllClicked()
        waitFor { shown() == listOf("-120.5", "+300") }
        assertEquals("500 \u20BD", money.view!!.driverBalanceTextView.text.toString())
        assertEquals(2, money.view!!.transactionRecycler.adapter!!.itemCount)

        // What a tap on the row asks for (TransactionsAdapter's listener).
        interactor.requestPaymentDetails(9002)
        waitFor { runBlocking { interactor.getSelectedPositionFlow().first() } == 1 }
        val row = list()[1]
        assertEquals("Bonus\n\nWeekly plan", row.detailsText)
        assertTrue(row.expanded)
        interactor.setFilter(TransactionFilter.WITHDRAWALS)
        assertEquals(listOf("-120.5"), shown())
    }

    @Test
    fun topUpByQiwiWalletIssuesAnUnpaidBill() {
        openPayments().view!!.listView!!.performItemClick(null, 0, 0)
        val phone = top<QiwiPhoneRouter>().view!!
        assertEquals("79000000001", phone.spinner.selectedItem)
        phone.onClickButtonSelectPhone()
        val bill = top<QiwiBillRouter>().view!!
        bill.amountEditCost.setText("250")
        bill.onClickSend()
        val success = top<QiwiSuccessRouter>().view!!
        assertEquals("250 \u20BD", success.textViewSumma.text.toString())
        assertEquals("79000000001", success.textViewPhone.text.toString())
        val issued = server.store.qiwiBills.single()
        assertEquals(BigDecimal("250"), issued.get("amount").asBigDecimal)
        assertEquals(false, issued.get("paid").asBoolean)
        assertEquals(BigDecimal("500"), component.getDriverState().balance)
    }

    @Test
    fun savedCardsAndCardTopUp() {
        openPayments().view!!.listView!!.performItemClick(null, 1, 1)
        val view = top<TinkoffRouter>().view!!
        // The billing stand-in holds no saved cards.
        waitFor { view.vContinue.visibility == View.GONE }
        // "Add a card": the provider's customer calls reach the server, which adds the driver as a
        // customer without cards, then the stand-in's card form opens.
        view.onAddCardClicked()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Card payment is not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        val customer = signedIn.state().getAsJsonArray("cardCustomers").single().asJsonObject
        assertEquals("worker_${component.driverState.chatId} [] 0", "${customer.get("customerKey").asString} ${customer.get("cards")} ${customer.get("paid")}")
        // A test-side SDK with two saved cards and a deleted one.
        val removed = ArrayList<String>()
        view.sdk = object : b(null, null, null) {
            override fun f(customerKey: String) = arrayOf(g_2("c1", "4300 0777", m.ACTIVE), g_2("c2", "5500 0555", m.ACTIVE),
                g_2("c3", "2200 0333", m.DELETED)).filter { it.a() !in removed }.toTypedArray()
            override fun l(customerKey: String, cardId: String) = removed.add(cardId)
        }
        view.launchCardLoad()
        waitFor { view.vCardList.childCount == 2 && view.vContinue.visibility == View.VISIBLE }
        view.vCardList.getChildAt(0).findViewById<View>(R.id.ipc_garbage).performClick()
        // Reloaded: the remaining card is the only row and the selected one.
        waitFor { removed == listOf("c1") && view.cardItems.size == 1 &&
            view.vCardList.getChildAt(0).findViewById<View>(R.id.ipc_selected).visibility == View.VISIBLE }
        assertEquals("5500 0555", view.vCardList.getChildAt(0).findViewById<TextView>(R.id.ipc_name).text.toString())
        view.onContinueClicked()
        assertEquals(View.VISIBLE, view.vMoneyPlacement.visibility)
        // A lone decimal point is no sum: the amount is asked for again.
        view.vMoneySum.setText(".")
        view.onContinueClicked()
        assertEquals(view.context.getString(R.string.text_set_summ), ShadowToast.getTextOfLatestToast())
        view.vMoneySum.setText("300")
        view.onContinueClicked()
        // The stand-in's pay form takes no payment.
        assertEquals("Card payment is not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun transferToAnotherDriverKeepsTheDecimals() {
        val money = openMoney()
        money.view!!.onTransferBalanceClicked()
        val view = top<TransferMoneyRouter>().view!!
        view.amountEditText.setText("12.50")
        view.driverEditText.setText("102")
        view.onClickContinue()
        waitFor { view.continueButton.visibility == View.VISIBLE }
        assertEquals("Smirnova Olga", view.driverNameTextView.text.toString())
        view.onClickConfirm()
        top<DefaultDialogRouter>("confirmed_dialog").interactor.onPositiveClick()
        // Back on the money screen, with the balance the server pushed after the transfer.
        waitFor { money.view?.driverBalanceTextView?.text.toString() == "487.5 \u20BD" }
        assertEquals(listOf<BaseRib<*, *>>(money), listOfNotNull(Navigation.findRouter("TransferMoneyRouter"), Navigation.findRouter("MoneyRouter")))
    }
}
