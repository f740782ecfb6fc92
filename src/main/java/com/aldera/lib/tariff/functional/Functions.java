/*
 * Static helpers that build Function values: composition of two functions, one shared identity
 * function, and a view of a Map as a lookup returning Option. The returned objects hold only the
 * arguments given and do their work at each apply call.
 */
package com.aldera.lib.tariff.functional;

import com.aldera.lib.tariff.util.Objects;

import java.io.Serializable;
import java.util.Map;

public final class Functions {

    private Functions() {
        // not instantiable
    }

    /**
     * The returned function calls first and then feeds its result to second; neither one runs
     * until apply is called.
     */
    public static <A, B, C> Function<A, C> andThen(Function<A, B> first, Function<B, C> second) {
        return new AndThenFunctionFunction<>(first, second);
    }

    public static <V> Function<V, V> identity() {
        // One untyped instance serves every type V, and the cast is sound because apply returns
        // its argument unchanged.
        @SuppressWarnings("unchecked") Function<V, V> f = (Function<V, V>) IdentityFunction.instance;
        return f;
    }

    public static <A, B> Function<A, Option<B>> wrapMapAsFunction(Map<A, B> map) {
        final Map<A, B> notNullMap = Objects.requireNotNull(map, "Consider map to be not null");
        return new Function<A, Option<B>>() {
            @Override
            public Option<B> apply(A key) {
                // A missing key and a key mapped to null both give none(), because Option.create
                // turns null into none.
                return Option.create(notNullMap.get(key));
            }
        };
    }

    private static class AndThenFunctionFunction<A, B, C> implements Function<A, C> {

        private final Function<A, B> firstFunction;

        private final Function<B, C> secondFunction;

        @Override
        public C apply(A a) {
            return secondFunction.apply(firstFunction.apply(a));
        }

        private AndThenFunctionFunction(Function<A, B> firstFunction, Function<B, C> secondFunction) {
            this.firstFunction = firstFunction;
            this.secondFunction = secondFunction;
        }
    }

    private static class IdentityFunction implements Function<Object, Object>, Serializable {
        static final Function<Object, Object> instance = new IdentityFunction();

        @Override
        public Object apply(Object a) {
            return a;
        }
    }
}
