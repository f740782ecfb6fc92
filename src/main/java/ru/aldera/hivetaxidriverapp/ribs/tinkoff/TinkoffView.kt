/*
 * Shows the driver's saved bank cards and runs the card payment screen. On attach it creates the
 * sdk object, loads cards on a background dispatcher and draws them on the main thread. Each row
 * goes into cardItems, and a row counts as selected when its marker view is visible; the continue
 * handler reads that state. Pressing continue with a selected card first opens the amount panel,
 * then checks the sum and passes an order to viewModel.addCard. Adding a card looks up a customer
 * by the worker tag and its SHA-256 hash, then either starts payment or registers the customer.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import ru.aldera.hivetaxidriverapp.utils.TimeUtils
import ru.tinkoff.acquiring.sdk.AcquiringSdkException
import ru.tinkoff.acquiring.sdk.b
import ru.tinkoff.acquiring.sdk.g_2
import ru.tinkoff.acquiring.sdk.m

/**
 * The view is built in code from the interactor and the parent group, so it lacks the constructors
 * that XML inflation needs; the annotation turns off that lint check.
 */
@SuppressLint("ViewConstructor")
class TinkoffView(viewModel: TinkoffInteractorInterface, parentViewGroup: ViewGroup) : BaseFrameLayout<TinkoffInteractorInterface>(
        viewModel, parentViewGroup.context) {
    override val layoutId = R.layout.f_pay_card

    /**
     * All bound views are lateinit, so reading any of them before binding has run throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.oferta_link)
    lateinit var ofertaLink: View

    @BindView(R.id.pc_cardlist)
    lateinit var vCardList: LinearLayout

    @BindView(R.id.pc_continue)
    lateinit var vContinue: View

    @BindView(R.id.pc_toolbar)
    lateinit var vToolbar: Toolbar

    @BindView(R.id.pc_money_placement)
    lateinit var vMoneyPlacement: LinearLayout

    @BindView(R.id.pc_money_summ)
    lateinit var vMoneySum: EditText

    @BindView(R.id.pc_comission_value)
    lateinit var comissionValue: TextView

    /**
     * Both casts assume the app component is an AppComponent2; any other type throws
     * ClassCastException when the view is constructed.
     */
    private val driver = (App.instance.getAppComponent() as AppComponent2).driverState
    private val api = (App.instance.getAppComponent() as AppComponent2).network.tinkoffApi
    /**
     * Stays null until onAttachedToWindow assigns it, and launchCardLoad dereferences it with !!.
     */
    internal var sdk: b? = null
    /**
     * Holds one entry per drawn row, in row order, so index 0 is the first card that is not
     * DELETED.
     */
    internal val cardItems = ArrayList<CardItem>()

    private fun showCards(cards: Array<g_2>?) {
        // Clearing both the rows and cardItems first stops repeated loads from adding duplicate
        // rows.
        vCardList.removeAllViews()
        cardItems.clear()
        if (cards != null && cards.isNotEmpty()) {
            var isEmpty = true
            val inflater = LayoutInflater.from(vCardList.context)
            cards.forEach { card ->
                if (card.d() != m.DELETED) {
                    isEmpty = false

                    val v = inflater.inflate(R.layout.i_pay_card, vCardList, false)
                    val vName = v.findViewById<TextView>(R.id.ipc_name)
                    vName.text = card.b()
                    val vGarbage = v.findViewById<ImageView>(R.id.ipc_garbage)
                    vGarbage.setImageResource(if (AndroidUtils.isLightTheme(context)) R.drawable.garbage else R.drawable.garbage_n)
                    vCardList.addView(v)
                    val vSelected = v.findViewById<View>(R.id.ipc_selected)
                    val item = CardItem(card, vSelected)
                    cardItems.add(item)
                    // The remove listener receives this view, the row, the item and the card,
                    // while the select listener receives the row's marker, so selection is kept as
                    // marker visibility.
                    vGarbage.setOnClickListener(CardRemoveClickListener(this, v, item, card))
                    v.setOnClickListener(CardSelectClickListener(this, vSelected))
                }
            }
            // isEmpty stays true when every card was skipped, so continue is hidden just as it is
            // for an empty list.
            if (isEmpty) {
                vContinue.visibility = View.GONE
                ofertaLink.visibility = View.GONE
            } else {
                // The first listed card starts out selected, which lets continue go ahead without
                // a tap.
                cardItems[0].selectedView.visibility = View.VISIBLE
                vContinue.visibility = View.VISIBLE
                ofertaLink.visibility = View.GONE
            }
        } else {
            vContinue.visibility = View.GONE
            ofertaLink.visibility = View.GONE
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun sha256Hex(s: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        md.reset()
        val buffer = s.toByteArray(Charset.forName("UTF-8"))
        val digest = md.digest(buffer)
        val hexString = StringBuilder()
        for (b in digest) {
            // два hex-символа на байт, с ведущим нулём
            hexString.append(Integer.toHexString(0x100 + (b.toInt() and 0xFF)).substring(1))
        }
        return hexString.toString()
    }

    @SuppressLint("DefaultLocale")
    internal fun createWorkerTag(): String {
        // %d needs an integral chatId; chatId 42 gives worker_42, the key used by both card
        // loading and the customer calls.
        return String.format("worker_%d", driver.chatId)
    }

    internal fun launchCardLoad() {
        // The sdk call runs off the main thread, and showCards touches views, so it is switched
        // back to Main.
        scope.launch(Dispatchers.Default) {
            try {
                // A null sdk throws NullPointerException here, which neither catch block handles;
                // SDK and state errors are only printed, so the list stays as it was.
                val cards = sdk!!.f(createWorkerTag())
                withContext(Dispatchers.Main) {
                    showCards(cards)
                }
            } catch (e: AcquiringSdkException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    private fun startAddCustomer() {
        val workerTag = createWorkerTag()
        val orderNumber: String? = null
        var sha: String? = null
        try {
            // Appending null to a String adds the text null, so chatId 42 hashes
            // worker_42nullnull; if hashing throws, sha stays null and is still sent.
            sha = sha256Hex(workerTag + null + null)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The request runs asynchronously, and AddCustomerCallback receives this view so it can
        // act on the result.
        api.initAddCustomer(orderNumber, workerTag, sha).enqueue(AddCustomerCallback(this))
    }

    internal fun startPayment() {
        val workerTag = createWorkerTag()
        viewModel.addCustomer(null, null, null, workerTag)
    }

    fun handleBack() {
        // Back first closes an open amount panel; only a second back leaves the screen through the
        // interactor.
        if (vMoneyPlacement.visibility == View.VISIBLE) {
            vMoneyPlacement.visibility = View.GONE
            return
        }
        viewModel.goBack()
    }

    @OnClick(R.id.pc_add_card)
    fun onAddCardClicked() {
        val workerTag = createWorkerTag()
        val orderNumber: String? = null
        var sha: String? = null
        try {
            sha = sha256Hex(workerTag + null + null)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Uses the same tag and hash as startAddCustomer; on Android, Retrofit delivers these
        // callbacks on the main thread, so toasts are shown directly.
        api.getCustomer(orderNumber, workerTag, sha).enqueue(object : Callback<ResponseAddCustomer> {
            override fun onResponse(call: Call<ResponseAddCustomer>, response: Response<ResponseAddCustomer>) {
                // A response without a body shows its status message and goes no further.
                val body = response.body()
                if (body == null) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show()
                    return
                }
                // A customer that already exists goes straight to payment; otherwise the customer
                // is registered first.
                if (body.Success) {
                    startPayment()
                } else {
                    startAddCustomer()
                }
            }

            override fun onFailure(call: Call<ResponseAddCustomer>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // b.m(false) runs before the instance is built, and the instance must exist before
        // launchCardLoad runs below.
        b.m(false)
        // The hint shows 0 followed by the ruble sign.
        vMoneySum.hint = String.format("0%s", "\u20bd")
        sdk = b(null, null, null)

        vToolbar.title = context.getString(R.string.bank_card)
        vToolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                handleBack()
            }
        })

        launchCardLoad()
        comissionValue.visibility = View.GONE
    }

    @OnClick(R.id.pc_continue)
    fun onContinueClicked() {
        // With no rows there is nothing to select, so the press does nothing.
        if (cardItems.size == 0) return
        // Selection is read from marker visibility; if no marker is visible, the add-card flow
        // runs instead.
        val cardSelected = cardItems.firstOrNull { it.selectedView.visibility == View.VISIBLE }?.card
        if (cardSelected == null) {
            onAddCardClicked()
        } else {
            // With a card selected, the first press opens the amount panel and the next press
            // submits.
            if (vMoneyPlacement.visibility == View.VISIBLE) {
                val summStr = vMoneySum.text.toString()
                // Empty text becomes 0 and text that won't parse, such as 1,5, becomes 0.0; the
                // check below catches both, while 150.5 passes.
                val summ = (if (summStr.isNullOrEmpty()) "0" else summStr).toDoubleOrNull() ?: 0.0
                if (summ <= 0) {
                    Toast.makeText(context, R.string.text_set_summ, Toast.LENGTH_LONG).show()
                } else {
                    comissionValue.visibility = View.GONE
                    val title = context.getString(R.string.fc_pay_title)
                    // contacts must hold at least one entry, or this throws
                    // IndexOutOfBoundsException; any plus sign is stripped from the first entry's
                    // value.
                    val email = driver.contacts[0].value.replace("+", "")
                    // The order number joins the current millis and that value with a colon, so
                    // millis 1000 and value 123 give 1000:123.
                    val orderNumber = TimeUtils.instance.currentMillis.toString() + ":" + email
                    val customerKey = cardSelected.a()

                    val workerTag = createWorkerTag()

                    // The selected card's a() value is sent as customerKey together with the
                    // amount, title and worker tag, with an empty description and the first three
                    // arguments null.
                    viewModel.addCard(null,null,null,orderNumber,summ,title,"",customerKey,workerTag)
                }
            } else {
                vMoneyPlacement.visibility = View.VISIBLE
            }
        }
    }

    @OnClick(R.id.oferta_link)
    fun onOfertaLink() {
        viewModel.openChooser()
    }
}
