/*
 * Serves pushes to the swipe list from an in-memory list that GpsDbHelper.getPushes(0) fills once,
 * when the object is built; removeAt changes only that list.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class PushDataSourceImpl extends PushDataSource {
	private final GpsDbHelper repository = ((AppComponent2) App.instance.getAppComponent()).getGpsDbHelper();
	/**
	 * Field initializers run in declaration order, so repository is set before getPushes is
	 * called.
	 */
	private final ArrayList<PushNews> items = repository.getPushes(0);

	PushDataSourceImpl() {
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public PushDataSource.ItemState getItem(int position) {
		return items.get(position);
	}

	@Override
	public void removeAt(int position) {
		PushNews item = items.remove(position);
	}
}
