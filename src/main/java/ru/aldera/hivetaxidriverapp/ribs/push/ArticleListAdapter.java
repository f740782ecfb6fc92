/*
 * Adapts a list of PushNews to a RecyclerView: each row is inflated from push_item as a
 * PushViewHolder, and binding is handed to that holder with the whole list, the row position and
 * this adapter.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.demo.R;
import app.ui.helpers.ComponentFactory;

public final class ArticleListAdapter extends RecyclerView.Adapter {
	private final ArrayList<PushNews> items;

	/**
	 * The caller's list is kept by reference, so the caller's later changes to it show here once
	 * the adapter is notified.
	 */
	ArticleListAdapter(final ArrayList<PushNews> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		((PushViewHolder) holder).bind(items, position, this);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = ComponentFactory.inflateView(parent, R.layout.push_item, parent, false);
		return new PushViewHolder(view);
	}
}
