/*
 * Two-argument function type, used for folds and for taximeter FSM steps.
 */
package com.aldera.lib.tariff.functional;

/**
 * Two-argument function.
 */
public interface BinaryFunction<A, B, C> {
    C apply(A a, B b);
}
