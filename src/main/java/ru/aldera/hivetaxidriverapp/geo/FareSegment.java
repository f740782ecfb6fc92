/*
 * Plain per-tariff record created by TripFare.getOrCreateSegment; the amounts start at
 * BigDecimal.ZERO, so sums never meet null.
 */
package ru.aldera.hivetaxidriverapp.geo;

import java.math.BigDecimal;

final class FareSegment {
  long id;
  float rate;
  long startTime;
  float discount;
  float extraRate;
  long duration;
  BigDecimal amount = BigDecimal.ZERO;
  BigDecimal baseAmount = BigDecimal.ZERO;
  BigDecimal extraAmount = BigDecimal.ZERO;
  BigDecimal totalAmount = BigDecimal.ZERO;
}
