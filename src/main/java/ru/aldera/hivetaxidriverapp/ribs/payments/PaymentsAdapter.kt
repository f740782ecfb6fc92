/*
 * Supplies ListView rows for payment methods, each row showing the name and icon of a PaymentItem
 * from the given list.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.demo.R

/**
 * Адаптер списка способов оплаты
 */
class PaymentsAdapter(paymentsDataList: ArrayList<PaymentsView.PaymentItem>) : BaseAdapter() {

    /**
     * Keeps the passed list without copying it, and positions index straight into it.
     */
    private val paymentsDataList = paymentsDataList

    override fun getCount(): Int = paymentsDataList.size

    override fun getItem(position: Int): Any = paymentsDataList[position]

    /**
     * Row ids are just positions, so an id matches the same item only while the list order stays
     * unchanged.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Inflates a new payments_row on every call and fills its name text and icon image from the
     * item at that position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val vi: View = LayoutInflater.from(parent.context).inflate(R.layout.payments_row, parent, false)
        val nameTV = vi.findViewById(R.id.payments_name) as TextView
        nameTV.text = paymentsDataList[position].namePayment
        val iconIV = vi.findViewById(R.id.payments_icon) as ImageView
        iconIV.setImageResource(paymentsDataList[position].iconRes)
        return vi
    }

}
