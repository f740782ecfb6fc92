/*
 * Describes an option charge with the type fixed to SYNTHETIC_OPTION, adding an option id and a
 * name to amount and unit.
 */
package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;

public class ExplanationOfOptionItem extends ExplanationOfSimpleItem {
    private final long optionId;
    private final String optionName;

    public ExplanationOfOptionItem(BigDecimal amount, BigDecimal unit, long optionId) {
        // The name defaults to an empty string when none is given.
        this(amount, unit, optionId, "");
    }

    public ExplanationOfOptionItem(BigDecimal amount, BigDecimal unit, long optionId, String optionName) {
        super(amount, unit, ItemType.SYNTHETIC_OPTION);
        this.optionId = optionId;
        this.optionName = optionName;
    }

    public long getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExplanationOfOptionItem)) return false;
        if (!super.equals(o)) return false;

        ExplanationOfOptionItem that = (ExplanationOfOptionItem) o;

        // Only the option id is compared beyond the base fields, so two items differing only in
        // optionName are equal and hash alike. The name is also left out of toString.
        return getOptionId() == that.getOptionId();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (getOptionId() ^ (getOptionId() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ExplanationOfOptionItem{" +
                "optionId=" + optionId +
                "} " + super.toString();
    }
}
