/*
 * Holds the fare state of one trip: per-tariff FareSegment entries found by id, the meter snapshot
 * and the tariff check. Time totals add segment durations to the waiting units from the check, and
 * calculateAmount picks the amount to charge.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.TaximeterFsmState;

import java.math.BigDecimal;
import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;

public final class TripFare {
  public Float price;
  public boolean finished = false;
  public long duration = 0;
  public TaximeterSnapshot tripState;
  public int changeCount = 0;
  public WS_TariffCheck tariff;
  public transient TaximeterFsmState fsmState;

  private final ArrayList<FareSegment> segments = new ArrayList<>();

  FareSegment findSegment(long tariffId) {
    for (FareSegment segment : segments) {
      if (segment.id == tariffId) {
        return segment;
      }
    }
    return null;
  }

  /**
   * Returns the segment with this id or appends a new zeroed one, so each id appears at most once
   * in the list.
   */
  FareSegment getOrCreateSegment(long tariffId) {
    for (FareSegment segment : segments) {
      if (segment.id == tariffId) {
        return segment;
      }
    }
    FareSegment segment = new FareSegment();
    segment.id = tariffId;
    segment.distance = 0f;
    segment.time = 0;
    segment.distanceCost = 0f;
    segment.timeCost = 0f;
    segment.duration = 0;
    segments.add(segment);
    return segment;
  }

  /**
   * Without a tariff check the waiting part is zero; e.g. segments of 120000 and 60000 ms plus 2.5
   * units of item 21 give 180000 + 150000 = 330000 ms.
   */
  public long getTotalTime() {
    WS_TariffCheck prevTariff = tariff;
    float waitTime = prevTariff == null ? 0 : prevTariff.getItemUnits(21);
    return getSegmentTimeSum() + (long) (waitTime * 60000f);
  }

  public long getSegmentTimeSum() {
    long segmentTimeSum = 0;
    for (FareSegment segment : segments) {
      segmentTimeSum += segment.duration;
    }
    return segmentTimeSum;
  }

  /**
   * Starts from the meter total, or zero when there is no taximeter state; tripState must be
   * non-null. For base tariff type 3 with a complete check, it returns the larger of that total
   * and the check total plus the first TRAVEL_IDLE_UNIT_COST amount, e.g. max(350, 300 + 80) =
   * 380. fsmState is transient, so it must be set again after deserialization.
   */
  public BigDecimal calculateAmount(RideOrder order) {
    WS_TariffCheck tariff = order.showExtended ? order.tariffCheck : this.tariff;
    TaximeterSnapshot aSnapshot = tripState;

    BigDecimal totalAmount = (aSnapshot.taximeterState != null) ? aSnapshot.taximeterState.fsmState.getTotalAmount() : new BigDecimal(0);

    if (order.baseTariff.getTypeId() == WS_Tariff.TYPE_ID_MAX && tariff != null && tariff.isComplete()) {
      BigDecimal totalAmount2 = fsmState.getExplanations()
              .stream()
              .filter(x -> x.getType().equals(ItemType.TRAVEL_IDLE_UNIT_COST))
              .findFirst()
              .map(ExplanationItem::getAmount)
              .orElse(BigDecimal.ZERO);

      return totalAmount.max(new BigDecimal(String.valueOf(tariff.total)).add(totalAmount2));
    }
    return totalAmount;
  }
}
