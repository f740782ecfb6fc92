/*
 * Turns optional time and distance limits into an inclusion, treating negative values as absent.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Predicate;

final class TaximeterInclusionFactory {

    private TaximeterInclusionFactory() {
    }

    static TaximeterInclusion create(Option<Long> time,
                                     Option<Long> distance) {
        Predicate<Long> p = Defaults.Predicates.isNonNegative;
        Option<Long> newTime = time.filter(p);
        Option<Long> newDistance = distance.filter(p);
        // Example: time -1 and distance 500 give InclusionDistanceOnly(500); both absent or
        // negative give the shared InclusionEmpty, and InclusionMixed takes time first, then
        // distance.
        return newDistance.isEmpty() && newTime.isEmpty() ? InclusionEmpty.getInstance() :
               newTime.isEmpty() ? new InclusionDistanceOnly(newDistance.get()) :
               newDistance.isEmpty() ? new InclusionTimeOnly(newTime.get()) :
               new InclusionMixed(newTime.get(), newDistance.get());
    }
}
