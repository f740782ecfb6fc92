/*
 * Immutable value object holding three long totals: distance, moving duration and idle duration.
 * TaximeterTracker.computeTotal builds it through the package-private constructor. The TimeUnit
 * overloads treat both stored durations as seconds. Equality and hashing use all three fields.
 */
package com.aldera.lib.tariff.taximeter;

import java.util.concurrent.TimeUnit;

public final class TaximeterTrackerSummary {

  private final long distanceTotal;

  private final long durationTotal;

  private final long idleTotal;

  TaximeterTrackerSummary(long distanceTotal, long durationTotal, long idleTotal) {
    this.distanceTotal = distanceTotal;
    this.durationTotal = durationTotal;
    this.idleTotal = idleTotal;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TaximeterTrackerSummary that = (TaximeterTrackerSummary) o;

    if (getDistanceTotal() != that.getDistanceTotal()) {
      return false;
    }
    if (getDurationTotal() != that.getDurationTotal()) {
      return false;
    }
    return getIdleTotal() == that.getIdleTotal();
  }

  public long getDistanceTotal() {
    return this.distanceTotal;
  }

  public long getDurationTotal() {
    return this.durationTotal;
  }

  public long getIdleTotal() {
    return this.idleTotal;
  }

  @Override public int hashCode() {
    // Each long is folded into an int by XOR-ing its high 32 bits into its low 32 bits, and the
    // three results are combined with multiplier 31.
    int result = (int) (getDistanceTotal() ^ (getDistanceTotal() >>> 32));
    result = 31 * result + (int) (getDurationTotal() ^ (getDurationTotal() >>> 32));
    result = 31 * result + (int) (getIdleTotal() ^ (getIdleTotal() >>> 32));
    return result;
  }

  @Override public String toString() {
    return "TaximeterTrackerSummary{" +
        "distanceTotal=" + this.distanceTotal +
        ", durationTotal=" + this.durationTotal +
        ", idleTotal=" + this.idleTotal +
        '}';
  }

  /** @return {@link #getDurationTotal()} in a different {@link TimeUnit units}. */
  public long getDurationTotal(TimeUnit units) {
    // TimeUnit.convert truncates toward coarser units, so 125 seconds requested in MINUTES gives
    // 2. Conversions to finer units that overflow are clamped to Long.MIN_VALUE or Long.MAX_VALUE.
    return units.convert(getDurationTotal(), TimeUnit.SECONDS);
  }

  /** @return {@link #getIdleTotal()} in a different {@link TimeUnit units}. */
  public long getIdleTotal(TimeUnit units) {
    return units.convert(getIdleTotal(), TimeUnit.SECONDS);
  }
}
