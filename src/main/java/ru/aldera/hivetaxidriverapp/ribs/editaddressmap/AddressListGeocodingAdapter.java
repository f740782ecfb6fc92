/*
 * Lists geocoding search results and highlights the current query inside each one. setAddresses
 * filters incoming results into a list the adapter owns. setSearchText stores the query that is
 * applied at the next bind. Tapping a row hands its WS_Address to OnAddressClickListener. Row text
 * is built as HTML and rendered through AndroidUtils.fromHtml.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils;

final class AddressListGeocodingAdapter extends RecyclerView.Adapter {

	private final List<WS_Address> addresses = new ArrayList<>();
	private final OnAddressClickListener clickListener;

	private String searchText;

	AddressListGeocodingAdapter(OnAddressClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Returns the internal list itself, so changes made through it skip both the filter and the
	 * change notification.
	 */
	List<WS_Address> getAddresses() {
		return this.addresses;
	}

	/**
	 * A result is kept only if it has a point and either a non-empty formatted string or non-empty
	 * alias or search text. Entries without a point are always dropped.
	 */
	void setAddresses(@NonNull final List<WS_Address> addresses) {
		this.addresses.clear();
		for (WS_Address i : addresses) {
			if (i.formatted != null && i.point != null && !"".equals(i.formatted)) {
				this.addresses.add(i);
			} else {
				String value = i.getStringAddressSearch();
				if (i.getAlias() != null) {
					value = i.getAlias() + "\n" + value;
				}
				if (i.point != null && (!"".equals(value))) {
					this.addresses.add(i);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Only stores the query and triggers no refresh, so visible rows keep their old highlighting
	 * until they are rebound.
	 */
	void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@Override
	public int getItemCount() {
		return addresses.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		AddressViewHolder vh = (AddressViewHolder) holder;
		final WS_Address address = addresses.get(position);
		String addressValue = address.getStringAddressSearch();
		if (address.getAlias() != null) {
			addressValue = address.getAlias() + "\n" + addressValue;
		}
		// The city line is hidden entirely when the address has no city or settlement string.
		String cityString = address.getCitySettlementString();

		if (cityString != null) {
			vh.city.setVisibility(View.VISIBLE);
			vh.city.setText(cityString);
		} else {
			vh.city.setVisibility(View.GONE);
		}

		if (searchText != null) {
			String searchTextLower = searchText.toLowerCase();
			// Wraps every case-insensitive match in & and @. For example, the query "ma" in "Main
			// 5" gives "&ma@in 5". indexOf then finds only the first markers, so only the first
			// match is coloured.
			String addressHighlighted = addressValue.toLowerCase().replace(searchTextLower, "&" + searchTextLower + "@");

			int startPositionHighlighted = addressHighlighted.indexOf("&");
			int endPositionHighlighted = addressHighlighted.indexOf("@");

			// The @ index is one past the match end in the original text because of the inserted
			// &, hence the end - 1. In the example above, start is 0 and end is 3, so "Ma" is
			// coloured and "in 5" follows.
			if (startPositionHighlighted != -1 && endPositionHighlighted != -1) {
				addressValue = addressValue.substring(0, startPositionHighlighted) +
						"<font color=\"#009baf\">" +
						addressValue.substring(startPositionHighlighted, endPositionHighlighted - 1) +
						"</font>" +
						addressValue.substring(endPositionHighlighted - 1);
			}
		}

		vh.itemView.setOnClickListener(v -> clickListener.onAddressClick(address));
		vh.addressValue.setText(AndroidUtils.fromHtml(addressValue));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View addButton = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_adress_map_search, parent, false);
		return new AddressViewHolder(addButton);
	}

	static final class AddressViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_item_edit_address_map_search_address) TextView addressValue;
		@BindView(R.id.tv_item_edit_address_map_search_city) TextView city;

		AddressViewHolder(View v) {
			super(v);

			ButterKnife.bind(this, v);
		}
	}

	public interface OnAddressClickListener {
		void onAddressClick(WS_Address address);
	}
}
