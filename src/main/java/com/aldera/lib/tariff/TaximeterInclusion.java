/*
 * A free distance and time allowance; applying it to a track input yields the next inclusion plus
 * the resulting inputs.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Tuple;

import java.io.Serializable;
import java.util.List;

public interface TaximeterInclusion extends Function<TrackInput, Tuple<TaximeterInclusion, List<TrackInput>>>, Serializable {
    long getFreeDistance();

    long getFreeTime();

    boolean isEmpty();
}
