/*
 * Pairs a taximeter with its current state; the boolean constructor builds an empty marker with no
 * taximeter, which TaximeterSnapshot carries forward instead of tracking.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmState;

public final class TaximeterState {

    public Taximeter taximeter;
    TaximeterFsmState fsmState;
    boolean isEmpty = false;

    TaximeterState(Taximeter taximeter, TaximeterFsmState fsmState) {
        this.taximeter = taximeter;
        this.fsmState = fsmState;
    }

    TaximeterState(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
