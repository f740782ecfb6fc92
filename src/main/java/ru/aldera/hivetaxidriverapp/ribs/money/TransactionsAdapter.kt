/*
 * Shows transaction rows in a RecyclerView, colouring each amount by its sign and expanding a row
 * to reveal its details text. Tapping a row collapses it if it is open. A closed row with loaded
 * details expands in place; one without details passes its id to the listener so the details can
 * be fetched. The expanded flag is stored on the TransactionModel itself, so rebinding reproduces
 * each row's state.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.coroutines.util.parseColor

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.money.h.TransactionModel

class TransactionsAdapter : RecyclerView.Adapter<ViewHolder>() {

    private var payments: List<TransactionModel> = emptyList()
    /**
     * Must be set before any row without details is tapped, because the click handler dereferences
     * it with !!.
     */
    private var listener: OnTransactionClickListener? = null

    fun setListener(listener: OnTransactionClickListener) {
        this.listener = listener
    }

    /**
     * Replaces the list reference and redraws every row; the passed list is stored as is, not
     * copied.
     */
    fun setPayments(payments: List<TransactionModel>) {
        this.payments = payments
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = payments.size

    /**
     * The cast holds because onCreateViewHolder creates nothing but TransactionViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as TransactionViewHolder).bind(payments[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return TransactionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false)
        )
    }

    inner class TransactionViewHolder(itemView: View) : ViewHolder(itemView) {
        private val moneyView: TextView = itemView.findViewById(R.id.tv_item_transaction_money)
        private val dateView: TextView = itemView.findViewById(R.id.tv_item_transaction_date)
        private val detailsView: TextView = itemView.findViewById(R.id.tv_item_transaction_details)
        private val arrowView: ImageView = itemView.findViewById(R.id.iv_item_transaction_arrow)

        /**
         * Colours are resolved once per holder from theme attributes.
         */
        private val successColor = itemView.context.parseColor(R.attr.color_success)
        private val errorColor = itemView.context.parseColor(R.attr.color_error)
        private val secondaryColor = itemView.context.parseColor(R.attr.color_text_secondary)

        fun bind(transaction: TransactionModel) {
            // An amount starting with "+" gets the success colour and one starting with "-" the
            // error colour; anything else, such as "0", gets the secondary colour.
            moneyView.setTextColor(when {
                transaction.money.startsWith("+") -> successColor
                transaction.money.startsWith("-") -> errorColor
                else -> secondaryColor
            })
            moneyView.text = transaction.money
            dateView.text = transaction.date
            // When expanded with no details text, the details stay hidden and the arrow animates
            // to 180. When text exists, the rotation is set directly and the text is shown.
            if (transaction.expanded) {
                if (transaction.detailsText == null || transaction.detailsText!!.isEmpty()) {
                    detailsView.visibility = View.GONE
                    arrowView.animate().rotation(180F).setDuration(200L).start()
                } else {
                    arrowView.rotation = 180F
                    detailsView.text = transaction.detailsText
                    detailsView.visibility = View.VISIBLE
                }
            } else {
                arrowView.rotation = 0F
                detailsView.visibility = View.GONE
            }
            // The handler captures this row's model, so the flag it flips belongs to the
            // transaction bound here.
            itemView.setOnClickListener {
                if (transaction.expanded) {
                    arrowView.animate().rotation(0F).setDuration(200L).start()
                    detailsView.visibility = View.GONE
                    transaction.expanded = !transaction.expanded
                    // notifyItemChanged rebinds the row, so bind reapplies the state from the
                    // flipped flag.
                    notifyItemChanged(adapterPosition)
                } else {
                    if (transaction.detailsText == null || transaction.detailsText!!.isEmpty()) {
                        // With no text yet, the row stays collapsed and the listener receives the
                        // id so the details can be requested.
                        listener!!.onTransactionClick(transaction.id)
                    } else {
                        detailsView.text = transaction.detailsText
                        arrowView.animate().rotation(180F).setDuration(200L).start()
                        detailsView.visibility = View.VISIBLE
                        transaction.expanded = !transaction.expanded
                        notifyItemChanged(adapterPosition)
                    }
                }
            }
        }
    }

    interface OnTransactionClickListener {
        fun onTransactionClick(id: Long)
    }
}
