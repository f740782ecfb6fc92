/*
 * Hosts the push list as child fragments, or shows an empty-list message when the repository has
 * no pushes. checkEmpty() is rerun on each BusUpdatePush so the message follows the stored data.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;

public final class FragmentPageSwipe extends BaseViewFragment {
    private final GpsDbHelper repository = ((AppComponent2) App.instance.getAppComponent()).getGpsDbHelper();

    @BindView(R.id.empty_list_info) TextView emptyListInfo;

    /**
     * Returns true and shows the message only when getPushes(0) returns null; an empty list counts
     * as not empty here.
     */
    private boolean checkEmpty() {
        if (repository.getPushes(0) == null) {
            emptyListInfo.setText(getString(R.string.error_empty_list_info));
            emptyListInfo.setVisibility(View.VISIBLE);
            return true;
        }
        emptyListInfo.setVisibility(View.GONE);
        return false;
    }

    @Subscribe
    public void onBusUpdatePush(BusUpdatePush event) {
        if (!checkEmpty() && getChildFragmentManager().findFragmentByTag("data provider") == null) {
            // pushes arrived after creation, so add the children now
            addChildren();
        }
    }

    /**
     * Adds the view-less data provider and the push list. State loss is allowed, since pushes
     * also arrive while the screen is stopped.
     */
    private void addChildren() {
        getChildFragmentManager().beginTransaction().add(new PushStateFragment(), "data provider").commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().add(com.google.android.material.R.id.container, new ArticleListFragment(), "list view").commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If there are no pushes at creation, the child fragments are added by a later
        // BusUpdatePush once pushes exist.
        if (checkEmpty()) return;
        // On recreation the child fragment manager restores the children itself, so adding them
        // again would create duplicates.
        if (savedInstanceState == null) {
            addChildren();
        }
    }
}
