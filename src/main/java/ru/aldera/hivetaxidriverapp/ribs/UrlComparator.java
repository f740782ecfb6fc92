/*
 * Singleton comparator that sorts Url entries by prio from highest to lowest. It takes raw Objects
 * and casts both to Url, so it works only on collections of Url.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import java.util.Comparator;

import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;

public final class UrlComparator implements Comparator {
    public static final UrlComparator instance = new UrlComparator();

    private UrlComparator() {}

    // Higher priority first
    @Override
    public final int compare(Object o, Object o1) {
        Url url = (Url) o;
        Url url1 = (Url) o1;
        int index = ActivityStartHiveTaxiDriverApp.DEFAULT_INDEX;
        // With prio 5 against 2 the result is -1, so the entry with prio 5 comes first. Equal prio
        // returns 0.
        return url.prio > url1.prio ? -1 : (url.prio < url1.prio ? 1 : 0);
    }
}
