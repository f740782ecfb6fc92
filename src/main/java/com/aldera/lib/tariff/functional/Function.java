/*
 * One-argument function type; Value, TransferFsm and TransferCalculator build on it.
 */
package com.aldera.lib.tariff.functional;

/**
 * One-argument function.
 */
public interface Function<A, B> {
    B apply(A a);
}
