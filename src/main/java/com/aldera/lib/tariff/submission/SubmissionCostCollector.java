/*
 * Sums explanation items into two totals, one for BASECOST_STATIC amounts and one for
 * BASECOST_DYNAMIC amounts, and returns them as a tuple with the static total first. getInstance
 * hands out one shared instance, and apply keeps no state between calls.
 */
package com.aldera.lib.tariff.submission;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;
import java.util.List;

public final class SubmissionCostCollector
        implements Function<List<ExplanationItem>, Tuple<BigDecimal, BigDecimal>> {
    private static final Function<List<ExplanationItem>, Tuple<BigDecimal, BigDecimal>> instance =
            new SubmissionCostCollector();

    public static Function<List<ExplanationItem>, Tuple<BigDecimal, BigDecimal>> getInstance() {
        return instance;
    }

    @Override
    public Tuple<BigDecimal, BigDecimal> apply(final List<ExplanationItem> value) {
        BigDecimal staticCost = BigDecimal.ZERO;
        BigDecimal dynamicCost = BigDecimal.ZERO;

        // An empty list yields (0, 0). Items of any other type are skipped, and each addition
        // rounds with Defaults.mathContext.
        for (final ExplanationItem it : value) {
            switch (it.getType()) {
                case BASECOST_STATIC:
                    staticCost = staticCost.add(it.getAmount(), Defaults.mathContext);
                    break;
                case BASECOST_DYNAMIC:
                    dynamicCost = dynamicCost.add(it.getAmount(), Defaults.mathContext);
                    break;
                default:
                    break;
            }
        }

        return Tuple.create(staticCost, dynamicCost);
    }
}
