/*
 * Comparator used to sort Url entries by their prio field in descending order.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import java.util.Comparator;

import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;

/** Orders URLs with the higher priority first. */
public final class UrlPriorityComparator implements Comparator<Url> {

    public static final UrlPriorityComparator INSTANCE = new UrlPriorityComparator();

    @Override
    public final int compare(Url a1, Url a2) {
        // E.g. prio 5 against prio 2 returns -1, so the 5 sorts first; equal prios return 0.
        return a1.prio > a2.prio ? -1 : (a1.prio < a2.prio ? 1 : 0);
    }

    private UrlPriorityComparator() {
    }

}
