/*
 * RecyclerView adapter that shows one text row per Address and passes a tapped row's id and name
 * to onItemClick. The row count and the row contents are read straight from the list passed in.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.model.Address

class AddressAdapter(
    private val addressesList: List<Address>,
    private val onItemClick: (Long, String) -> Unit
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hitchhike_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addressesList[position]
        holder.titleView.text = address.name
        // The listener is set again on every bind, so a recycled holder reports the address now at
        // this position, not the one it showed before.
        holder.titleView.setOnClickListener {
            onItemClick.invoke(address.addressId, address.name)
        }
    }

    override fun getItemCount(): Int {
        return addressesList.size
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if the row layout lacks this TextView.
         */
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_hitchhike_address)!!
    }

}
