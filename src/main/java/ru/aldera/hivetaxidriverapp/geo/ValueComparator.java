/*
 * Sorts tariff steps by ascending threshold through the single INSTANCE; Float.compare puts NaN
 * after every number and -0.0 before 0.0.
 */
package ru.aldera.hivetaxidriverapp.geo;

import java.util.Comparator;

public final class ValueComparator implements Comparator<Tariff2.TariffStep> {

    public final static ValueComparator INSTANCE = new ValueComparator();

    private ValueComparator() {
        // singleton
    }

    @Override
    public int compare(Tariff2.TariffStep a, Tariff2.TariffStep b) {
        return Float.compare(a.threshold, b.threshold);
    } // compare;

} // ValueComparator;
