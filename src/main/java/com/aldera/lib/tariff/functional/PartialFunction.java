/*
 * Partial function: apply checks isDefined, throws IllegalArgumentException for an argument
 * outside the domain, and otherwise calls apply0, which subclasses implement.
 */
package com.aldera.lib.tariff.functional;

/**
 * Function defined only for the arguments isDefined accepts; orElse chains a fallback for the
 * rest.
 */
public abstract class PartialFunction<A, B> implements Function<A, B> {

    protected abstract B apply0(A a);

    public abstract boolean isDefined(A a);

    @Override
    public final B apply(A a) {
        if (!isDefined(a)) {
            throw new IllegalArgumentException("Function is not defined for " + a);
        }
        return apply0(a);
    }

    public final PartialFunction<A, B> orElse(final PartialFunction<A, B> that) {
        final PartialFunction<A, B> self = this;
        return new PartialFunction<A, B>() {
            @Override
            protected B apply0(A a) {
                // Reached only through apply, which has already checked the combined domain; the
                // receiver answers where it is defined, otherwise the fallback does.
                return self.isDefined(a) ? self.apply0(a) : that.apply0(a);
            }

            @Override
            public boolean isDefined(A a) {
                return self.isDefined(a) || that.isDefined(a);
            }
        };
    }
}
