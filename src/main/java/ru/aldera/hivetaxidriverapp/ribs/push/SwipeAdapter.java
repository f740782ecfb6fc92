/*
 * Binds PushDataSource items to swipeable rows whose container can slide left by up to 100dp to
 * reveal buttons behind it. A left swipe marks the item expanded (pinned), while a cancel or other
 * result clears the flag. onBindViewHolder reads that flag to restore each row's slide amount. The
 * remove button deletes the push from the database by its time, removes it from the provider and
 * refreshes the list.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;

import app.ui.helpers.ComponentFactory;
import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

final class SwipeAdapter extends RecyclerView.Adapter implements SwipeableItemAdapter {
	private final GpsDbHelper repository = ((AppComponent2) App.instance.getAppComponent()).getGpsDbHelper();
	private PushDataSource itemProvider;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener containerClickListener;

	SwipeAdapter(final PushDataSource itemProvider) {
		this.itemProvider = itemProvider;
		this.itemClickListener = new AdapterTapListener(this);
		this.containerClickListener = new AdapterClickListener(this);
		// Stable ids let RecyclerView match rows across refreshes by getItemId, so item ids must
		// be unique.
		setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		return itemProvider.size();
	}

	@Override
	public long getItemId(int position) {
		return itemProvider.getItem(position).getId();
	}

	@Override
	public int getItemViewType(int position) {
		return itemProvider.getItem(position).getPosition();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final SwipeViewHolder vh = (SwipeViewHolder) holder;
		final PushDataSource.ItemState item = itemProvider.getItem(position);

		vh.itemView.setOnClickListener(itemClickListener);
		vh.mContainer.setOnClickListener(containerClickListener);

		// set swiping properties
		final float density = vh.itemView.getResources().getDisplayMetrics().density;
		// Converts 100dp to pixels; for example, density 2.0 gives 200 px.
		final float maxSwipeDistance = 100 * density;

		vh.setProportionalSwipeAmountModeEnabled(false);
		// Negative values mean leftward travel; a maximum right amount of 0 keeps rows from
		// sliding right.
		vh.setMaxLeftSwipeAmount(-maxSwipeDistance);
		vh.setMaxRightSwipeAmount(0);

		final float newSwipeDistance;
		// Rebinding restores the pin state: an expanded item is drawn already slid fully open, and
		// any other item is drawn closed.
		if (item.isExpanded()) {
			newSwipeDistance = -maxSwipeDistance;
		} else {
			newSwipeDistance = 0;
		}
		vh.setSwipeItemHorizontalSlideAmount(newSwipeDistance);
		vh.bind((PushNews) item, this);
		// The lambda captures the position at bind time and deletes the database row by the item's
		// time value.
		vh.buttonRemove.setOnClickListener(v -> {
			PushNews task = (PushNews) itemProvider.getItem(position);
			repository.deletePush(task.time);
			itemProvider.removeAt(position);
			this.notifyItemRemoved(position);
			// The full refresh rebinds every row, which resets each remove listener with its new
			// position after the shift.
			this.notifyDataSetChanged();
		});
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = ComponentFactory.inflateView(parent, R.layout.push_list_item, parent, false);
		return new SwipeViewHolder(view);
	}

	@Override
	public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
		SwipeViewHolder vh = (SwipeViewHolder) holder;
		// swiping is allowed only when the touch point is inside the container

		final View containerView = vh.mContainer;
		// Adding 0.5 before the int cast rounds positive translations to the nearest pixel; for
		// example, 12.6 becomes 13.
		final int offsetX = (int) (containerView.getTranslationX() + 0.5f);
		final int offsetY = (int) (containerView.getTranslationY() + 0.5f);
		final int left = offsetX + containerView.getLeft();
		final int right = offsetX + containerView.getRight();
		final int top = offsetY + containerView.getTop();
		final int bottom = offsetY + containerView.getBottom();
		// The hit test uses the container's inclusive bounds, shifted by its current slide.
		final boolean hitTest1 = x >= left && x <= right && y >= top && y <= bottom;

		if (hitTest1) {
			// Both directions are reported, but the right swipe limit of 0 set at bind keeps
			// rightward travel at zero.
			return RecyclerViewSwipeManager.REACTION_CAN_SWIPE_BOTH_H;
		} else {
			return RecyclerViewSwipeManager.REACTION_CAN_NOT_SWIPE_ANY;
		}
	}

	@Override
	public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
		SwipeViewHolder vh = (SwipeViewHolder) holder;
		// The neutral background hides the views behind the row, and every other background type
		// shows them.
		if (type == RecyclerViewSwipeManager.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND) {
			vh.mBehindViews.setVisibility(View.GONE);
		} else {
			vh.mBehindViews.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
		SwipeViewHolder vh = (SwipeViewHolder) holder;
		switch (result) {
			case RecyclerViewSwipeManager.RESULT_SWIPED_LEFT:
				return new PinSwipeAction(this, position);
			case RecyclerViewSwipeManager.RESULT_CANCELED:
			default:
				// A cancel or any result other than a left swipe unpins the item, and no action is
				// returned when the holder has no position.
				return position != RecyclerView.NO_POSITION ? new UnpinSwipeAction(this, position) : null;
		}
	}

	@Override
	public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
		SwipeViewHolder vh = (SwipeViewHolder) holder;
		// Refreshes every row as soon as a swipe begins.
		notifyDataSetChanged();
	}

	/**
	 * After the row moves to its swiped side, the item is marked expanded, and the row is
	 * refreshed only if the flag actually changed.
	 */
	private static final class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
		private SwipeAdapter owner;
		private final int position;

		PinSwipeAction(final SwipeAdapter owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		protected void onPerformAction() {
			super.onPerformAction();
			final PushDataSource.ItemState item = owner.itemProvider.getItem(position);

			if (!item.isExpanded()) {
				item.setExpanded(true);
				owner.notifyItemChanged(position);
			}

		}
	}

	/**
	 * Returns the row to rest and clears the expanded flag, refreshing the row only if the flag
	 * was set.
	 */
	private static final class UnpinSwipeAction extends SwipeResultActionDefault {
		private SwipeAdapter owner;
		private final int position;

		UnpinSwipeAction(final SwipeAdapter owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		protected void onPerformAction() {
			super.onPerformAction();

			final PushDataSource.ItemState item = owner.itemProvider.getItem(position);

			if (item.isExpanded()) {
				item.setExpanded(false);
				owner.notifyItemChanged(position);
			}
		}

		@Override
		protected void onCleanUp() {
			super.onCleanUp();
			// Drops the adapter reference once the action has finished.
			owner = null;
		}
	}
}
