/*
 * Adds a destination geolocation id to an explanation item's amount, unit and type. equals first
 * checks the type, then the base fields via super.equals, and finally the id. hashCode extends the
 * base hash with the same id.
 */
package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;

public final class ExplanationOfGeoFencedItem extends ExplanationOfSimpleItem {
    private final long dstGeolocationId;
    public ExplanationOfGeoFencedItem(long dstGeolocationId, BigDecimal amount, BigDecimal unit, ItemType type) {
        super(amount, unit, type);
        this.dstGeolocationId = dstGeolocationId;
    }

    public long getDstGeolocationId() {
        return dstGeolocationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses instanceof, a base ExplanationOfSimpleItem can report equal to
        // this item while this side returns false for it.
        if (!(o instanceof ExplanationOfGeoFencedItem)) return false;
        if (!super.equals(o)) return false;

        ExplanationOfGeoFencedItem that = (ExplanationOfGeoFencedItem) o;

        return getDstGeolocationId() == that.getDstGeolocationId();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (getDstGeolocationId() ^ (getDstGeolocationId() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ExplanationOfGeoFencedItem{" +
                "dstGeolocationId=" + dstGeolocationId +
                "} " + super.toString();
    }
}
