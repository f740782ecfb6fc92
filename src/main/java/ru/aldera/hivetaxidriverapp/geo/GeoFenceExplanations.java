/*
 * Adds the geofenced distance and time charges from the fare's taximeter explanations into the
 * segments of the same fare, matched by destination geolocation id.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.builtin.ExplanationOfGeoFencedItem;

final class GeoFenceExplanations {

    static void apply(TripFare fare) {
        for (ExplanationItem explanation : fare.fsmState.getExplanations()) {
            if (explanation instanceof ExplanationOfGeoFencedItem) {
                ExplanationOfGeoFencedItem item = (ExplanationOfGeoFencedItem) explanation;
                // Items whose geolocation has no segment are skipped, and item types other than
                // distance and time unit cost are ignored.
                FareSegment segment = fare.findSegment(item.getDstGeolocationId());
                if (segment == null) {
                    continue;
                }
                if (item.getType() == ItemType.TRAVEL_DISTANCE_UNIT_COST) {
                    // Values are added to what the segment already holds, so applying the same
                    // fare twice counts each item twice.
                    segment.distanceAmount = segment.distanceAmount.add(item.getAmount());
                    segment.distanceUnits = segment.distanceUnits.add(item.getUnit());
                } else if (item.getType() == ItemType.TRAVEL_TIME_UNIT_COST) {
                    segment.timeAmount = segment.timeAmount.add(item.getAmount());
                    segment.timeUnits = segment.timeUnits.add(item.getUnit());
                }
            }
        }
    } // apply;

} // GeoFenceExplanations;
