package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Function;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Amount derived from a base amount: fixed, multiplied or a percent of it.
 */
public interface Value extends Function<BigDecimal, BigDecimal>, Serializable {
}
