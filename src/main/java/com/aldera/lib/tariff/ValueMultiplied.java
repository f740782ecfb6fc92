/*
 * A Value holding a multiplier whose apply returns only the extra part the multiplier adds to an
 * amount, not the multiplied amount itself, rounded by the default step rounding. Equality and
 * hashing go by numeric value, not by scale.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Function;

import java.math.BigDecimal;
import java.math.MathContext;

public final class ValueMultiplied implements Value {
    private final BigDecimal factor;

    public ValueMultiplied(BigDecimal factor) {
        this.factor = factor;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueMultiplied)) {
            return false;
        }
        // Scale is ignored here and in hashCode, as in ValueFixed.
        return this.factor.compareTo(((ValueMultiplied) obj).factor) == 0;
    }

    public BigDecimal getFactor() {
        return this.factor;
    }

    public int hashCode() {
        // Zero is given hash 0 directly, so every zero hashes alike whatever its scale.
        return this.factor.signum() == 0 ? 0 : this.factor.stripTrailingZeros().hashCode();
    }

    public String toString() {
        StringBuilder s = new StringBuilder("ValueMultiplied{factor=");
        s.append(this.factor);
        s.append('}');
        return s.toString();
    }

    public BigDecimal apply(BigDecimal amount) {
        Function<BigDecimal, BigDecimal> stepRound = Defaults.Math.stepRound;
        BigDecimal factor = this.factor;
        BigDecimal one = BigDecimal.ONE;
        MathContext mathContext = Defaults.mathContext;
        // the difference added by the multiplier: amount * (factor - 1)
        return stepRound.apply(amount.multiply(factor.subtract(one, mathContext), mathContext));
    }
}
