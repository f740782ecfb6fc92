/*
 * Describes a transfer between a source and a destination geolocation. The unit is fixed at one
 * and only amount and type vary in the base fields. equals and hashCode extend the base ones with
 * both ids.
 */
package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;

public final class ExplanationOfTransferItem extends ExplanationOfSimpleItem {
    private final long srcGeolocationId;
    private final long dstGeolocationId;

    public ExplanationOfTransferItem(long srcGeolocationId, long dstGeolocationId, BigDecimal amount, ItemType type) {
        // The unit is always BigDecimal.ONE, so base equality between two transfer items depends
        // only on amount and type.
        super(amount, BigDecimal.ONE, type);
        this.srcGeolocationId = srcGeolocationId;
        this.dstGeolocationId = dstGeolocationId;
    }

    public long getDstGeolocationId() {
        return dstGeolocationId;
    }

    public long getSrcGeolocationId() {
        return srcGeolocationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExplanationOfTransferItem)) return false;
        if (!super.equals(o)) return false;

        ExplanationOfTransferItem that = (ExplanationOfTransferItem) o;

        // Source and destination are compared separately, so a transfer from 1 to 2 is not equal
        // to one from 2 to 1, even with equal amount and type.
        if (getSrcGeolocationId() != that.getSrcGeolocationId()) return false;
        return getDstGeolocationId() == that.getDstGeolocationId();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (getSrcGeolocationId() ^ (getSrcGeolocationId() >>> 32));
        result = 31 * result + (int) (getDstGeolocationId() ^ (getDstGeolocationId() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ExplanationOfTransferItem{" +
                "srcGeolocationId=" + srcGeolocationId +
                ", dstGeolocationId=" + dstGeolocationId +
                "} " + super.toString();
    }
}
