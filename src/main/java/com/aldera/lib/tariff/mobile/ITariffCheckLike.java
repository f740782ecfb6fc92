package com.aldera.lib.tariff.mobile;

import java.util.Collections;
import java.util.List;

/**
 * The server's calculation of an order (its "check"): the items already priced.
 */
public interface ITariffCheckLike {

    List<ITariffCheckItem> getDetails();

    /**
     * A check without items, used when an order has none.
     */
    final class Empty implements ITariffCheckLike {

        public static final ITariffCheckLike instance = new Empty();

        private Empty() {
        }

        @Override
        public List<ITariffCheckItem> getDetails() {
            return Collections.emptyList();
        }
    }
}
