/*
 * Renders the driver's money screen: the balance, three transaction filters, a paged transaction
 * list, and buttons for topping up and transferring. Once attached to the window, it wires up the
 * toolbar, the list, its adapter and a scroll listener. It then observes the view model's flows
 * for credentials, balance, transactions, the selected row and detail-loading errors. Clicks are
 * passed back to the view model; filter clicks update the tints locally first. Loading more pages
 * is driven by the scroll listener, guarded by a flag that is cleared only when a new transaction
 * list arrives.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.google.android.material.snackbar.Snackbar

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import app.coroutines.util.parseColor

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class MoneyView(viewModel: MoneyInteractorContract, parentViewGroup: ViewGroup) :
    BaseFrameLayout<MoneyInteractorContract>(viewModel, parentViewGroup.context) {
    @BindView(R.id.tv_fragment_money_balance)
    lateinit var driverBalanceTextView: TextView

    @BindView(R.id.iv_fragment_money_filter_all)
    lateinit var filterAllImageView: ImageView

    /**
     * Nullable, so updateFilterTints skips the visibility change for this label when it is null.
     */
    @JvmField
    @BindView(R.id.tv_fragment_money_filter_all)
    var filterAllTextView: TextView? = null

    @BindView(R.id.iv_fragment_money_filter_replenishments)
    lateinit var filterReplenishmentsImageView: ImageView

    @JvmField
    @BindView(R.id.tv_fragment_money_filter_replenishments)
    var filterReplenishmentsTextView: TextView? = null

    @BindView(R.id.iv_fragment_money_filter_withdrawal)
    lateinit var filterWithdrawalImageView: ImageView

    @JvmField
    @BindView(R.id.tv_fragment_money_filter_withdrawal)
    var filterWithdrawalTextView: TextView? = null

    @BindView(R.id.iv_fragment_money_add_balance)
    lateinit var ivAddBalance: ImageView
    /**
     * Set when the next page is requested and cleared when a transaction list arrives, so one
     * scroll burst sends at most one request.
     */
    private var isLoadingMore: Boolean = false

    @BindView(R.id.toolbar_fragment_money)
    lateinit var toolbar: Toolbar

    @BindView(R.id.rv_fragment_money_list_transactions)
    lateinit var transactionRecycler: RecyclerView

    @BindView(R.id.v_fragment_money_add_balance)
    lateinit var vAddBalance: View
    /**
     * Created in onAttachedToWindow; the observers dereference it with !!, and they are registered
     * only after it is assigned.
     */
    private var adapter: TransactionsAdapter? = null
    /**
     * Also read by the scroll listener to get the item count and the last visible row.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Marks exactly one filter as active: its icon gets the primary text color and its label is
     * shown, while the other two icons are dimmed and their labels hidden. For example,
     * WITHDRAWALS dims the all and replenishments icons and shows only the withdrawal label.
     */
    private fun updateFilterTints(filter: TransactionFilter) {
        val activeColor = context.parseColor(R.attr.color_text_primary)
        val disabledColor = context.parseColor(R.attr.color_text_disabled)
        val isAll = filter == TransactionFilter.ALL
        val isReplenishments = filter == TransactionFilter.REPLENISHMENTS
        val isWithdrawals = filter == TransactionFilter.WITHDRAWALS
        val allTint = ColorStateList.valueOf(if (isAll) activeColor else disabledColor)
        val replenishmentsTint = ColorStateList.valueOf(if (isReplenishments) activeColor else disabledColor)
        val withdrawalsTint = ColorStateList.valueOf(if (isWithdrawals) activeColor else disabledColor)
        ImageViewCompat.setImageTintList(filterAllImageView, allTint)
        ImageViewCompat.setImageTintList(filterReplenishmentsImageView, replenishmentsTint)
        ImageViewCompat.setImageTintList(filterWithdrawalImageView, withdrawalsTint)
        filterAllTextView?.visibility = if (isAll) View.VISIBLE else View.GONE
        filterReplenishmentsTextView?.visibility = if (isReplenishments) View.VISIBLE else View.GONE
        filterWithdrawalTextView?.visibility = if (isWithdrawals) View.VISIBLE else View.GONE
    }

    /**
     * The add-balance background view and its icon both trigger the same top-up request.
     */
    @OnClick(R.id.v_fragment_money_add_balance, R.id.iv_fragment_money_add_balance)
    fun onAddBalanceClicked() {
        viewModel.onTopUpClick()
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // The toolbar action is treated as back navigation.
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.onBackClick()
        })
        // A fresh adapter is created on every attach, so a re-attached view shows an empty list
        // until the transactions observer delivers data.
        val transactionsAdapter: TransactionsAdapter = TransactionsAdapter()
        adapter = transactionsAdapter
        // Tapping a row asks the view model for that payment's details by its id.
        transactionsAdapter.setListener(object : TransactionsAdapter.OnTransactionClickListener {
            override fun onTransactionClick(id: Long) {
                viewModel.requestPaymentDetails(id)
            }
        })
        layoutManager = LinearLayoutManager(context)
        transactionRecycler.layoutManager = layoutManager
        transactionRecycler.adapter = adapter
        transactionRecycler.setHasFixedSize(true)
        // Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical linear layout
        // manager.
        val divider: DividerItemDecoration = DividerItemDecoration(transactionRecycler.context, 1)
        divider.setDrawable(
            ColorDrawable(
                transactionRecycler.context.parseColor(
                    R.attr.color_separator
                )
            )
        )
        // Existing decorations and scroll listeners are removed first, so repeated attaches don't
        // stack dividers or register several load-more listeners.
        while (transactionRecycler.itemDecorationCount > 0) transactionRecycler.removeItemDecorationAt(0)
        transactionRecycler.clearOnScrollListeners()
        transactionRecycler.addItemDecoration(divider)
        transactionRecycler.addOnScrollListener(TransactionScrollListener())
        // Starts with the ALL filter highlighted; only the tints are set here, and setFilter is
        // not called.
        updateFilterTints(TransactionFilter.ALL)
        // Null values are ignored; the add-balance icon and its background are shown only when
        // credentials exist.
        observe(viewModel.getHasCredentialsFlow()) { hasCredentials ->
            if (hasCredentials != null) {
                ivAddBalance.visibility = if (hasCredentials) View.VISIBLE else View.GONE
                vAddBalance.visibility = if (hasCredentials) View.VISIBLE else View.GONE
            }
        }
        observe(viewModel.getBalanceFlow()) { balance ->
            if (balance != null) {
                val successColor = context.parseColor(R.attr.color_success)
                val errorColor = context.parseColor(R.attr.color_error)
                // Negative balances use the error color; zero and positive balances use the
                // success color.
                val balanceColor = if (balance.compareTo(BigDecimal.valueOf(0L)) < 0) {
                    errorColor
                } else {
                    successColor
                }
                driverBalanceTextView.setTextColor(balanceColor)
                // The balance is rounded half-up to two decimals and formatted for the default
                // locale. For example, 1234.567 becomes 1234.57 and prints as 1,234.57 in a US
                // locale.
                val formatted: String =
                    NumberFormat.getInstance(Locale.getDefault()).format(balance.setScale(2, RoundingMode.HALF_UP))
                // Strips a trailing zero fraction or bare separator if the formatter leaves one,
                // before the ruble sign is appended.
                val balanceText: String =
                    formatted.removeSuffix(",00").removeSuffix(".00").removeSuffix(".0").removeSuffix(".")
                driverBalanceTextView.setText("$balanceText \u20BD")
            }
        }
        observe(viewModel.getTransactionsFlow()) { transactions ->
            if (transactions != null) {
                // A new list means the requested page has arrived, so the load-more guard is
                // released before the adapter gets the data.
                isLoadingMore = false
                adapter!!.setPayments(transactions)
            }
        }
        observe(viewModel.getSelectedPositionFlow()) { position ->
            if (position != null) {
                // Redraws only the row at the emitted position.
                adapter!!.notifyItemChanged(position)
            }
        }
        // Any non-null value from this flow is treated as a detail-loading error and shows a
        // load-error snackbar.
        observe(viewModel.getPaymentDetailsFlow()) { error ->
            if (error != null) {
                // The duration is Snackbar.LENGTH_SHORT.
                Snackbar.make(this, R.string.load_data_error, Snackbar.LENGTH_SHORT)
                    .also {
                        // The snackbar text is recolored with the dark-theme primary text color.
                        val snackbarText = it.view.findViewById<TextView>(R.id.snackbar_text)
                        snackbarText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_text_primary_dark_theme
                            )
                        )
                    }.show()
            }
        }
    }

    /**
     * Each filter click highlights its filter immediately, then passes it to the view model.
     */
    @OnClick(R.id.ll_fragment_money_filter_all)
    fun onFilterAllClicked() {
        updateFilterTints(TransactionFilter.ALL)
        viewModel.setFilter(TransactionFilter.ALL)
    }

    @OnClick(R.id.ll_fragment_money_filter_replenishments)
    fun onFilterReplenishmentsClicked() {
        updateFilterTints(TransactionFilter.REPLENISHMENTS)
        viewModel.setFilter(TransactionFilter.REPLENISHMENTS)
    }

    @OnClick(R.id.ll_fragment_money_filter_withdrawal)
    fun onFilterWithdrawalClicked() {
        updateFilterTints(TransactionFilter.WITHDRAWALS)
        viewModel.setFilter(TransactionFilter.WITHDRAWALS)
    }

    /**
     * The transfer button goes to the view model's withdraw handler.
     */
    @OnClick(R.id.fm_fragment_money_transfer)
    fun onTransferBalanceClicked() {
        viewModel.onWithdrawClick()
    }

    /**
     * Класс который следит за прокруткой списка платежей
     */
    private inner class TransactionScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Requests the next page when scrolling down, the last visible position equals itemCount -
         * 2 exactly, and no request is pending. For example, with 20 items a request is sent when
         * row 18 (zero-based) becomes the last visible one.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val itemCount: Int = layoutManager!!.itemCount
            // An empty list never triggers loading from scrolling.
            if (itemCount == 0) {
                return
            }
            val lastVisiblePosition: Int = layoutManager!!.findLastVisibleItemPosition()
            if (dy > 0 && itemCount - 2 == lastVisiblePosition && !isLoadingMore) {
                isLoadingMore = true
                viewModel.requestTransactions()
            }
        }
    }

    companion object {
        const val defaultValue: Int = 0
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override val layoutId: Int = R.layout.fragment_money
}
