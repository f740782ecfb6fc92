/*
 * Orders GPS points by ascending time; the private constructor leaves INSTANCE as the only
 * comparator object.
 */
package ru.aldera.hivetaxidriverapp.geo;

import java.util.Comparator;

public final class OrderComparator implements Comparator<GpsPoint> {


    public final static OrderComparator INSTANCE = new OrderComparator();

    private OrderComparator() {
        // singleton
    }

    @Override
    public int compare(GpsPoint a, GpsPoint b) {
        // Returns 0 for equal times.
        return a.time < b.time ? -1 : (a.time > b.time ? +1 : 0);
    } // compare;

} // OrderComparator;
