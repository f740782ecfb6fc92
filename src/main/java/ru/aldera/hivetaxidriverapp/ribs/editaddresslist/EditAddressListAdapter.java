/*
 * Shows an editable list of route addresses followed by one trailing add-button row. Each row's
 * type depends on its position: the first address may be a fixed read-only row, later addresses
 * get a drag handle and a remove button, and the last position is the button. User actions are not
 * applied here. They are reported through AdapterEventListener, and the list itself is only
 * replaced through setAddresses.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.demo.R;

final class EditAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int NON_EDITABLE = -1;
	private static final int EDITABLE = 0;
	private static final int BUTTON = 1;

	private final AdapterEventListener callback;
	/**
	 * When false, position 0 is drawn read-only with FirstViewHolder and has no drag or remove
	 * controls.
	 */
	private final boolean firstEditable;

	private List<WS_Address> addresses = new ArrayList<>();

	EditAddressListAdapter(AdapterEventListener callback, boolean firstEditable) {
		this.callback = callback;
		this.firstEditable = firstEditable;
	}

	/**
	 * Performs a click on the touched view and asks the listener to start dragging this holder on
	 * every event, whether down, move or up. On ACTION_UP it also rebinds every row. Returning
	 * false leaves the event unconsumed.
	 */
	public boolean onItemTouch(EditableViewHolder callback, View view, MotionEvent event) {
		view.performClick();
		this.callback.onStartDrag(callback);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			notifyDataSetChanged();
		}
		return false;
	}

	void setAddresses(List<WS_Address> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// The extra row is the add button, so an empty list still reports a count of 1.
		return addresses.size() + 1; // add address button
	}

	@Override
	public int getItemViewType(int position) {
		// Example with firstEditable false and two addresses: position 0 is NON_EDITABLE, 1 is
		// EDITABLE and 2 is BUTTON.
		if (position == 0 && !firstEditable && position < addresses.size()) {
			return NON_EDITABLE;
		}

		if (position == addresses.size()) {
			return BUTTON;
		}

		return EDITABLE;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

		// With an empty list, only the click listener of the single button row is bound.
		if (addresses.size() == 0) {
			((ButtonViewHolder) holder).itemView.setOnClickListener(v -> callback.onAddClick());
			return;
		}

		if (position < addresses.size()) {
			WS_Address address = addresses.get(position);

			if (position == 0 && !firstEditable) {
				String t;
				// formatted is shown when present; otherwise the address's search string is used.
				t = address.formatted != null ? address.formatted : address.getStringAddressSearch();
				((FirstViewHolder) holder).bind(t);
			} else {
				final EditableViewHolder vh = ((EditableViewHolder) holder);

				// The remove lambda reads getLayoutPosition at click time rather than the bound
				// position, so it still matches after rows above it move. The row is animated out
				// before the listener is told.
				vh.bind(address, new AddressTouchListener(this, vh), v -> {
					notifyItemRemoved(holder.getLayoutPosition());
					callback.onRemove(holder.getLayoutPosition());
				});
			}

		} else {
			// This branch is reached only at position == addresses.size(), which is the button
			// slot.
			ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
			buttonViewHolder.itemView.setOnClickListener(v -> callback.onAddClick());
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case NON_EDITABLE:
				final View nonEditablePart = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address_first, parent, false);
				return new FirstViewHolder(nonEditablePart);

			case BUTTON:
				final View addButton = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address_button, parent, false);
				return new ButtonViewHolder(addButton);

			case EDITABLE:
			// Any unknown view type falls back to the editable layout.
			default:
				final View editablePart = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_address_editable, parent, false);
				return new EditableViewHolder(editablePart);
		}
	}

	static final class EditableViewHolder extends RecyclerView.ViewHolder {
		private final TextView nameView;
		private final View dragHandle;
		private final View removeButton;

		EditableViewHolder(View v) {
			super(v);

			nameView = v.findViewById(R.id.tv_item_edit_address_editable_name);
			dragHandle = v.findViewById(R.id.view_item_edit_address_editable_drag);
			removeButton = v.findViewById(R.id.view_item_edit_address_editable_remove);
		}

		void bind(WS_Address address, View.OnTouchListener dragListener, View.OnClickListener removeListener) {
			String addressValue = address.formatted != null ? address.formatted : address.getStringAddressSearch();
			nameView.setText(addressValue);

			dragHandle.setOnTouchListener(dragListener);
			removeButton.setOnClickListener(removeListener);
		}
	}

	static final class FirstViewHolder extends RecyclerView.ViewHolder {

		private final TextView addressView;

		FirstViewHolder(View v) {
			super(v);

			addressView = v.findViewById(R.id.tv_edit_address_first_address_name);
		}

		void bind(String addressValue) {
			addressView.setText(addressValue);
		}
	}

	static final class ButtonViewHolder extends RecyclerView.ViewHolder {

		ButtonViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * onRemove receives the row's layout position, which equals the address's index in the list
	 * because the button row comes last.
	 */
	public interface AdapterEventListener {
		void onStartDrag(RecyclerView.ViewHolder viewHolder);

		void onRemove(int layoutPosition);

		void onAddClick();
	}
}
