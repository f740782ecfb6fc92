package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;

/**
 * Base explanation item holding an amount, a unit and a type.
 */
public class ExplanationOfSimpleItem implements ExplanationItem {
    private final BigDecimal amount;
    private final BigDecimal unit;
    private final ItemType type;

    public ExplanationOfSimpleItem(BigDecimal amount, BigDecimal unit, ItemType type) {
        this.amount = amount;
        this.unit = unit;
        this.type = type;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public BigDecimal getUnit() {
        return unit;
    }

    @Override
    public ItemType getType() {
        return type;
    }

    /**
     * Amount and unit are compared with compareTo, so 1.0 equals 1.00, and hashCode uses
     * the values with trailing zeros stripped (any zero as 0), so equal items hash alike.
     * With instanceof, a base item can equal a subclass item while the reverse check fails.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExplanationOfSimpleItem)) return false;

        ExplanationOfSimpleItem that = (ExplanationOfSimpleItem) o;

        if (getAmount().compareTo(that.getAmount()) != 0) return false;
        if (getUnit().compareTo(that.getUnit()) != 0) return false;
        return getType() == that.getType();

    }

    @Override
    public int hashCode() {
        int result = getAmount().signum() == 0 ? 0 : getAmount().stripTrailingZeros().hashCode();
        result = 31 * result + (getUnit().signum() == 0 ? 0 : getUnit().stripTrailingZeros().hashCode());
        result = 31 * result + getType().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ExplanationOfSimpleItem{" +
                "amount=" + amount +
                ", unit=" + unit +
                ", type=" + type +
                '}';
    }
}
