/*
 * Inflates one receipt row, binds its label and value views by annotation, applies the app's text
 * scaling to both, then fills in the texts.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

class ReceiptElementViewHolder(parentView: ViewGroup, name: String, nameValue: String) {
    val view: View = LayoutInflater.from(parentView.context).inflate(R.layout.item_receipt_element, parentView, false)

    @BindView(R.id.owf_name)
    lateinit var owfName: TextView

    @BindView(R.id.owf_value)
    lateinit var owfNameValue: TextView


    init {
        // Binding must run first, because the lateinit fields are read right after it and would
        // throw if still unset.
        ButterKnife.bind(this, view)
        val views: Array<TextView> = arrayOf(owfName, owfNameValue)
        AndroidUtils.applyTextScale(*views)

        // A colon is appended to the label, so "Fare" shows as "Fare:".
        owfName.text = "$name:"
        owfNameValue.text = nameValue
    }
}
