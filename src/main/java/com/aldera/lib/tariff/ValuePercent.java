/*
 * A Value holding a percent factor; apply passes the amount and factor to Defaults.Math.percentOf
 * and rounds the result with the default step rounding. Equality and hashing go by numeric value,
 * not by scale.
 */
package com.aldera.lib.tariff;

import java.math.BigDecimal;

public final class ValuePercent implements Value {
    private final BigDecimal factor;

    public ValuePercent(BigDecimal factor) {
        this.factor = factor;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValuePercent)) {
            return false;
        }
        // Comparing with compareTo ignores scale, and so does hashCode.
        return this.factor.compareTo(((ValuePercent) obj).factor) == 0;
    }

    public BigDecimal getFactor() {
        return this.factor;
    }

    public int hashCode() {
        // Zero is given hash 0 directly, so every zero hashes alike whatever its scale.
        return this.factor.signum() == 0 ? 0 : this.factor.stripTrailingZeros().hashCode();
    }

    public String toString() {
        StringBuilder s = new StringBuilder("ValuePercent{factor=");
        s.append(this.factor);
        s.append('}');
        return s.toString();
    }

    public BigDecimal apply(BigDecimal amount) {
        return Defaults.Math.stepRound.apply(Defaults.Math.percentOf.apply(amount, this.factor));
    }
}
