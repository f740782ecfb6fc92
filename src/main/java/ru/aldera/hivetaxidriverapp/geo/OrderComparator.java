package ru.aldera.hivetaxidriverapp.geo;

import java.util.Comparator;

/**
 * Orders GPS points by time, oldest first.
 */
public final class OrderComparator implements Comparator<GpsPoint> {


    public final static OrderComparator INSTANCE = new OrderComparator();

    private OrderComparator() {
        // singleton
    }

    @Override
    public int compare(GpsPoint a, GpsPoint b) {
        // Never returns 0, so equal times break the comparator contract; sort with care.
        return a.time < b.time ? -1 : +1;
    } // compare;

} // OrderComparator;
