package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.Navigation;

/**
 * A tap on a swipe row's container opens its push on the message screen, as a push that arrives
 * while the app runs is shown.
 */
final class AdapterClickListener implements View.OnClickListener {
    private final SwipeAdapter adapter;

    AdapterClickListener(SwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(v);
        if (holder instanceof SwipeViewHolder && ((SwipeViewHolder) holder).push != null) {
            open(((SwipeViewHolder) holder).push);
        }
    }

    static void open(PushNews push) {
        FragmentModelObjPushNews news = new FragmentModelObjPushNews();
        news.putArgument("viewId", R.layout.f_push_model);
        Bundle arguments = news.getArguments();
        arguments.putString("modelObjPushNews", new Gson().toJson(push));
        news.setArguments(arguments);
        Navigation.showFragment(news);
    }
}
