/*
 * Supplies a pager with exactly two pages: page 0 is FragmentPageSwipe with the swipe layout, and
 * page 1 is FragmentPagePush with the news layout. Each page gets its layout id and index as
 * arguments, and the titles are looked up by position. Under
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;

	TabPagerAdapter(final String[] titles,	final FragmentManager		fm) {
		super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.titles = titles;
	}
	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				final BaseViewFragment fragment2 = new FragmentPageSwipe();
				fragment2.putArgument("viewId", R.layout.f_push_swipe_page);
				fragment2.putArgument("position", 0);
				return fragment2;
			case 1:
				final BaseViewFragment fragment =  new FragmentPagePush();
				fragment.putArgument("viewId", R.layout.f_push_news_page);
				fragment.putArgument("position", 1);
				return fragment;

		}

		// Reached only for positions outside 0 and 1, which getCount never produces.
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must have at least two entries, because getCount reports 2 pages.
		return this.titles[position];
	}

	@Override
	public int getCount() {
		return 2;
	}
}
