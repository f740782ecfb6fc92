/*
 * Shows one push message or news article, passed in as a JSON string argument under
 * "modelObjPushNews" and parsed into PushNews. In modes 0 and 2 it fills the views from that
 * object straight away. In mode 1 it calls WSCarFleetNews.request(50) and refreshes when a
 * BusWSCarFleetNews event brings an article with the same articleId. Closing marks the item read
 * by its time and pops this fragment. mModelObjPushNews stays null until onActivityCreated runs
 * with arguments, and updateViews, onClose and the bus handler all read it.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.ribs.Navigation;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;

public final class FragmentModelObjPushNews extends BaseViewFragment {
    private PushNews mModelObjPushNews;

    /**
     * Taken from the app component when the fragment is constructed, so App.instance must already
     * be set up by then.
     */
    private final GpsDbHelper repository = ((AppComponent2) App.instance.getAppComponent()).getGpsDbHelper();

    @BindView(R.id.title_toolbar) TextView titleToolbar;
    @BindView(butterknife.R.id.time) TextView time;
    @BindView(butterknife.R.id.title) TextView title;
    @BindView(com.google.maps.android.R.id.message) TextView message;
    @BindView(R.id.close) TextView messageClose;
    @BindView(R.id.body) FrameLayout body;

    /**
     * A null title hides the title view; otherwise the text is set and the view made visible
     * again, so a refresh undoes an earlier hide.
     */
    private void updateViews() {
        String title = mModelObjPushNews.title;
        if (title == null) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
        }

        time.setText(mModelObjPushNews.formatTime());
        message.setText(mModelObjPushNews.message);
    }

    @OnClick(R.id.close)
    void onClose() {
        // Keyed by the item's time, the same key the bus handler passes to delete.
        repository.markPushAsRead(mModelObjPushNews.time);
        Navigation.popFragment(FragmentModelObjPushNews.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) return;
        String modelObjPushNews = getArguments().getString("modelObjPushNews");
        Gson gson = new Gson();
        mModelObjPushNews = gson.fromJson(modelObjPushNews, PushNews.class);
        // Any mode other than 0, 1 or 2 leaves the toolbar title, colours and texts as the layout
        // set them.
        switch (mModelObjPushNews.mode) {
            case 0:
            case 2:
                titleToolbar.setText(getString(R.string.title_push_object));
                body.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_push_normal));
                messageClose.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_push_normal));
                updateViews();
                return;
            case 1:
                body.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_news_normal));
                titleToolbar.setText(getString(R.string.title_object_news));
                messageClose.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_news_normal));
                // In mode 1 the texts are not filled here; they wait for the matching article to
                // arrive in onBusWSCarFleetNews.
                WSCarFleetNews.request(50);
                return;
        }
    }

    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews event) {
        // Events that arrive while the fragment is not visible are dropped.
        if (!isVisible()) return;
        ArrayList<WS_Article> articles = event.result;
        if (articles == null || articles.size() == 0) return;
        for (WS_Article wsArticle : articles) {
            // On a match, the stored entry keyed by the old time is deleted and the model is
            // replaced with the fresh article. If several articles share the id, the last one
            // wins. Example: articleId 7 matches only the second of three articles, so only that
            // one replaces the model.
            if (mModelObjPushNews.articleId == wsArticle.articleId.longValue()) {
                repository.deletePush(mModelObjPushNews.time);
                mModelObjPushNews = wsArticle.getModelObjPushNews();
            }
        }
        // Runs even when no article matched, redrawing the current model.
        updateViews();
    }
}
