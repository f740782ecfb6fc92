package com.aldera.lib.tariff;

import java.math.BigDecimal;

/**
 * Value that ignores the amount and always yields the factor.
 */
public final class ValueFixed implements Value {
    private final BigDecimal factor;

    public ValueFixed(BigDecimal factor) {
        this.factor = factor;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueFixed)) {
            return false;
        }
        // compareTo is used so that 5 and 5.00 count as equal. hashCode ignores the scale to
        // match, so equal objects hash alike.
        return this.factor.compareTo(((ValueFixed) obj).factor) == 0;
    }

    public BigDecimal getFactor() {
        return this.factor;
    }

    public int hashCode() {
        return this.factor.signum() == 0 ? 0 : this.factor.stripTrailingZeros().hashCode();
    }

    public String toString() {
        StringBuilder s = new StringBuilder("ValueFixed{factor=");
        s.append(this.factor);
        s.append('}');
        return s.toString();
    }

    /**
     * The amount is unused. Example: factor 50 gives 50 for any amount.
     */
    public BigDecimal apply(BigDecimal amount) {
        return this.factor;
    }
}
