/*
 * Click handler for one stand row; it reports the stand's id to the owning adapter's listener,
 * which it reaches through the view holder.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands;

import android.view.View;

import ru.aldera.hivetaxidriverapp.ribs.stands.item.StandItem;

/**
 * On item click listener
 */
public final class StandClickListener implements View.OnClickListener {
	public final StandsAdapter.StandViewHolder holder;
	public final StandItem stand;
	public StandClickListener(StandsAdapter.StandViewHolder holder, StandItem stand) {
		this.holder = holder;
		this.stand = stand;
	}
	@Override
	public final void onClick(View view) {
		StandsAdapter.StandViewHolder holder = this.holder;
		StandItem stand = this.stand;
		// The listener is read at click time and may be unset, in which case the tap does nothing.
		if (holder.adapter.listener != null) {
				holder.adapter.listener.onStandSelected(stand.standId);
		}
	}
}
