package com.aldera.lib.tariff;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The fare of a trip from its tariff, the server's check and the track.
 */
public class FareEngineTest {

    @Test
    public void fareOfTripIsBaseCostPlusDistanceAndTimeAfterIncludedDistancePlusIdle() {
        Fares fares = Fares.start(Fares.tariff(
                "{typeId:2, fixed:2}, {typeId:4, fixed:20}, {typeId:5, fixed:5}, {typeId:6, fixed:10}", "", ""),
                Fares.check("{typeId:1, value:100}"));
        fares.assertTotal("100");
        assertEquals(2000, fares.state.getInclusion().getFreeDistance());

        // 5 km in 10 min: the first 2 km (and their 4 min) are included, 3 km and 6 min are charged
        fares.drive(0, 5000, 600000).assertTotal("190");
        assertEquals(0, fares.state.getInclusion().getFreeDistance());

        // 3 min of idle at 10 a minute
        fares.idle(180000).assertTotal("220");
    }
}
