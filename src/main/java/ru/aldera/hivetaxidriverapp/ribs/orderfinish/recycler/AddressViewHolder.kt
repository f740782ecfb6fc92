/*
 * Inflates one address row and sets its icon and label once, in the constructor; the row is not
 * attached, so the caller must add view to a layout.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import ru.aldera.hivetaxidriverapp.demo.R

class AddressViewHolder(parent: ViewGroup, name: String, @DrawableRes iconRes: Int) {
    /**
     * Passing false gives the row the parent's layout params without adding it to the parent.
     */
    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_order_finish_address, parent, false)
    private val icon: ImageView = view.findViewById(R.id.iv_item_order_finish_address)
    private val text: AppCompatTextView = view.findViewById(R.id.tv_item_order_finish_address)

    init {
        icon.setImageResource(iconRes)
        text.text = name
    }
}
