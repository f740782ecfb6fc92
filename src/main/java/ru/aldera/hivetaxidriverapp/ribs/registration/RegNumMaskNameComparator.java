/*
 * Orders RegNumMask objects by maskName with String.compareTo, which is case-sensitive. The raw
 * Comparator casts both arguments, so INSTANCE may only sort lists of RegNumMask.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import java.util.Comparator;

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.RegNumMask;

public final class RegNumMaskNameComparator implements Comparator {
    public static final RegNumMaskNameComparator INSTANCE = new RegNumMaskNameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        RegNumMask regNum1 = (RegNumMask) o1;
        RegNumMask regNum2 = (RegNumMask) o2;
        int ret = regNum1.maskName.compareTo(regNum2.maskName);
        return ret;
    }

    private RegNumMaskNameComparator() {
    }
}
