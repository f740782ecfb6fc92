/*
 * Fills one page of push items, chosen by the "position" argument. Position 0 lists pushes from
 * the repository. Position 1 shows stored news at once, requests fresh news, and replaces the list
 * when BusWSCarFleetNews arrives, or shows the error text from BusErrorWSCarFleetNews. Any other
 * position, or missing arguments, leaves the page as laid out.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;

public final class FragmentPagePush extends BaseViewFragment {
    private final GpsDbHelper repository = ((AppComponent2) App.instance.getAppComponent()).getGpsDbHelper();
    /**
     * Read from the arguments in onActivityCreated; it stays 0 when there are none, which makes
     * both bus handlers treat the page as the push list.
     */
    private int position;

    @BindView(R.id.push_list) RecyclerView pushList;
    @BindView(R.id.empty_list_info) TextView emptyListInfo;
    @BindView(R.id.progress_frame) FrameLayout progressFrame;

    /**
     * Null or empty input shows the empty-news text but keeps any adapter already set, so an empty
     * refresh does not clear a list shown earlier.
     */
    private void showArticles(ArrayList<WS_Article> articles) {
        if (articles == null || articles.size() == 0) {
            emptyListInfo.setText(R.string.error_empty_news);
            emptyListInfo.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<PushNews> list = new ArrayList<>();
        for (WS_Article article : articles) {
            list.add(article.getModelObjPushNews());
        }
        showList(list);
    }

    /**
     * Each call builds a new adapter and layout manager, replacing whatever list was shown.
     */
    private void showList(ArrayList<PushNews> list) {
        emptyListInfo.setVisibility(View.GONE);
        ArticleListAdapter adapter = new ArticleListAdapter(list);
        pushList.setAdapter(adapter);
        pushList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Subscribe
    public void onBusErrorWSCarFleetNews(BusErrorWSCarFleetNews event) {
        // The push page does not depend on the news request, so news errors are ignored there.
        if (position == 0) return;
        progressFrame.setVisibility(View.GONE);
        String msg = event.message;
        emptyListInfo.setText(msg);
        emptyListInfo.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews event) {
        if (!isVisible()) return;
        // The progress frame is hidden on any visible page before the position check, position 0
        // included.
        progressFrame.setVisibility(View.GONE);
        if (position == 0) return;
        ArrayList<WS_Article> articles = event.result;
        showArticles(articles);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) return;
        position = getArguments().getInt("position");
        switch (position) {
            default:
                return;
            case 0:
                // Only a null result means no pushes; an empty but non-null list is passed on and
                // shows no message.
                ArrayList<PushNews> list = repository.getPushes(0);
                if (list == null) {
                    emptyListInfo.setText(getString(R.string.error_empty_list_info));
                    emptyListInfo.setVisibility(View.VISIBLE);
                    return;
                }
                showList(list);
                break;
            case 1:
                // The request goes out before the stored news is shown, so cached articles stay on
                // screen until the bus event replaces them.
                WSCarFleetNews.request(50);
                ArrayList<WS_Article> articles = repository.getAllNews();
                showArticles(articles);
                break;
        }
    }
}
