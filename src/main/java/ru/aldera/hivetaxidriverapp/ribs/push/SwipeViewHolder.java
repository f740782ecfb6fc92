package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * A swipeable push row: the container slides over the views behind it, which hold the remove
 * button.
 */
final class SwipeViewHolder extends AbstractSwipeableItemViewHolder {
    final View mContainer;
    final View mBehindViews;
    final View buttonRemove;
    private final TextView title;
    private final TextView message;
    private final TextView time;
    /** The push shown in this row since the last bind. */
    PushNews push;

    SwipeViewHolder(@NonNull View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.push_container);
        mBehindViews = itemView.findViewById(R.id.push_behind_views);
        buttonRemove = itemView.findViewById(R.id.push_remove);
        title = itemView.findViewById(R.id.push_title);
        message = itemView.findViewById(R.id.push_message);
        time = itemView.findViewById(R.id.push_time);
    }

    @NonNull
    @Override
    public View getSwipeableContainerView() {
        return mContainer;
    }

    void bind(PushNews push, SwipeAdapter adapter) {
        this.push = push;
        title.setText(push.title);
        message.setText(push.message);
        time.setText(push.formatTime());
    }
}
