/*
 * Click listener for one support row that opens its url in whatever activity handles ACTION_VIEW
 * for it, started from the row's own context.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SupportLinkClickListener implements View.OnClickListener {

    public final String url;
    public final SupportAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        final String url = this.url;
        final RecyclerView.ViewHolder viewHolder = this.holder;
        // A url with no activity to handle it, a null url or a null holder is caught and printed,
        // so the tap just does nothing.
        try {
            final Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            viewHolder.itemView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public SupportLinkClickListener(String s, SupportAdapter.ViewHolder v) {
        url = s;
        holder = v;
    }
}
