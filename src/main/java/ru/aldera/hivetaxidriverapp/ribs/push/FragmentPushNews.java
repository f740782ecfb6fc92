package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;

/**
 * Push messages and fleet news on two tabs (TabPagerAdapter: page 0 the pushes, page 1 the news);
 * the "mode" argument picks the tab shown first.
 */
public final class FragmentPushNews extends BaseViewFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.push_pager);
        TabLayout tabs = view.findViewById(R.id.push_tabs);
        String[] titles = {getString(R.string.title_push_object), getString(R.string.title_object_news)};
        pager.setAdapter(new TabPagerAdapter(titles, getChildFragmentManager()));
        tabs.setupWithViewPager(pager);
        if (getArguments() != null) {
            pager.setCurrentItem(getArguments().getInt("mode"));
        }
    }
}
