package ru.aldera.hivetaxidriverapp.geo;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.builtin.ExplanationOfGeoFencedItem;

final class GeoFenceExplanations {

    /**
     * Adds geo-fenced explanation amounts into the fare segment of their destination geolocation;
     * items with no such segment are skipped.
     */
    static void apply(TripFare fare) {
        for (ExplanationItem explanation : fare.fsmState.getExplanations()) {
            if (explanation instanceof ExplanationOfGeoFencedItem) {
                ExplanationOfGeoFencedItem item = (ExplanationOfGeoFencedItem) explanation;
                FareSegment segment = fare.findSegment(item.getDstGeolocationId());
                if (segment == null) {
                    continue;
                }
                // Distance items go into baseAmount and totalAmount; time items go into amount and
                // extraAmount.
                if (item.getType() == ItemType.TRAVEL_DISTANCE_UNIT_COST) {
                    segment.baseAmount = segment.baseAmount.add(item.getAmount());
                    segment.totalAmount = segment.totalAmount.add(item.getUnit());
                } else if (item.getType() == ItemType.TRAVEL_TIME_UNIT_COST) {
                    segment.amount = segment.amount.add(item.getAmount());
                    segment.extraAmount = segment.extraAmount.add(item.getUnit());
                }
            }
        }
    } // apply;

} // GeoFenceExplanations;
