/*
 * Looks up the tapped view's holder and, when it is a swipe row whose push is marked expanded,
 * clears that mark and has the adapter rebind the row at its current position.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

/**
 * A tap on a swipe row outside its container: a row slid open slides closed.
 */
final class AdapterTapListener implements View.OnClickListener {
    private final SwipeAdapter adapter;

    AdapterTapListener(SwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(v);
        if (!(holder instanceof SwipeViewHolder)) return;
        PushNews push = ((SwipeViewHolder) holder).push;
        // A row that has not been bound yet has no push, and a closed row needs no rebind.
        if (push != null && push.isExpanded()) {
            push.setExpanded(false);
            adapter.notifyItemChanged(holder.getBindingAdapterPosition());
        }
    }
}
