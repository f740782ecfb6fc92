/*
 * Forwards touches on an editable row's drag handle to EditAddressListAdapter.onItemTouch,
 * together with that row's holder, so the adapter knows which row to start dragging.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist;

import android.view.MotionEvent;
import android.view.View;

public final class AddressTouchListener implements View.OnTouchListener {
	public final EditAddressListAdapter adapter;
	public final EditAddressListAdapter.EditableViewHolder callback;

	public AddressTouchListener(EditAddressListAdapter adapter, EditAddressListAdapter.EditableViewHolder callback) {
		this.adapter = adapter;
		this.callback = callback;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return adapter.onItemTouch(callback, v, event);
	}
}
