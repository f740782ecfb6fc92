/*
 * Plain per-tariff record created by TripFare.getOrCreateSegment; the amounts start at
 * BigDecimal.ZERO, so sums never meet null.
 */
package ru.aldera.hivetaxidriverapp.geo;

import java.math.BigDecimal;

final class FareSegment {
  long id;
  float distance;
  long time;
  float distanceCost;
  float timeCost;
  long duration;
  BigDecimal timeAmount = BigDecimal.ZERO;
  BigDecimal distanceAmount = BigDecimal.ZERO;
  BigDecimal timeUnits = BigDecimal.ZERO;
  BigDecimal distanceUnits = BigDecimal.ZERO;
}
