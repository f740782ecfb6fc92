/*
 * Holds a news row's three text views, which are looked up once when the holder is made, and fills
 * them from the push at the given position on each bind.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * A row of the news list: title, text and time; a tap opens the message on its own screen.
 */
final class PushViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView message;
    private final TextView time;

    PushViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.push_title);
        message = itemView.findViewById(R.id.push_message);
        time = itemView.findViewById(R.id.push_time);
    }

    void bind(ArrayList<PushNews> items, int position, ArticleListAdapter adapter) {
        PushNews push = items.get(position);
        title.setText(push.title);
        message.setText(push.message);
        time.setText(push.formatTime());
        // The listener is replaced on every bind, so a recycled row opens the push it now shows,
        // by the same path as a tapped swipe row.
        itemView.setOnClickListener(v -> AdapterClickListener.open(push));
    }
}
