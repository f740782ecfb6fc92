/*
 * Option holds either one non-null value (Some) or nothing (None), and its combinators branch only
 * on isEmpty, so callers never test for null directly. create is the single gate that turns null
 * into the shared None instance, and map goes through it too. None is a serializable singleton
 * whose readResolve returns the shared instance, and getInstance casts that one object to any type
 * parameter.
 */
package com.aldera.lib.tariff.functional;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Container object to allow cut <code>null</code> from codebase
 *
 * @param <V> instance of <code>V</code> nested in <code>Option</code>
 */
public abstract class Option<V> implements Serializable {

    /* Static constructors */

    public static <V> Option<V> create(V value) {
        if (value == null) {
            return None.getInstance();
        } else {
            return new Some<>(value);
        }
    }

    public static <V> Option<V> none() {
        return None.getInstance();
    }

    public abstract boolean isEmpty();

    /* implementation */

    public abstract V get();

    public final Option<V> filter(Predicate<? super V> predicate) {
        // Returns this same object when the value passes, not a copy; an empty option never calls
        // the predicate.
        if (isDefined() && predicate.test(get())) {
            return this;
        } else {
            return none();
        }
    }

    public final Option<V> filterNot(Predicate<? super V> predicate) {
        return filter(Predicates.invert(predicate));
    }

    public final <R> Option<R> flatMap(Function<V, Option<R>> function) {
        if (isDefined()) {
            // The function's own Option is returned as is, so the function decides whether the
            // result is empty.
            return function.apply(get());
        } else {
            return none();
        }
    }

    /**
     * Unlike map, this returns the bare value, and the default comes back without any null check.
     */
    public final <T extends V> V getOrElse(T defaultValue) {
        if (isDefined()) {
            return get();
        } else {
            return defaultValue;
        }
    }

    public final boolean isDefined() {
        return !isEmpty();
    }

    public final <R> Option<R> map(Function<V, R> mapper) {
        if (isDefined()) {
            // A null mapper result turns into none() through create().
            return create(mapper.apply(get()));
        } else {
            return none();
        }
    }

    public final Option<V> orElse(Option<V> optionValue) {
        if (isDefined()) {
            return this;
        } else {
            return optionValue;
        }
    }

    /* static inner implementations of Option */

    private static final class Some<V> extends Option<V> {
        final V value;

        public Some(V value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // Only another Some can be equal, so a Some never equals None.
            if (!(obj instanceof Option.Some)) {
                return false;
            }

            @SuppressWarnings("unchecked") Some<V> that = (Some<V>) obj;

            return this.value.equals(that.value);
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public int hashCode() {
            return this.value.hashCode();
        }

        @Override
        public String toString() {
            // The text ends with Object's toString of this instance, which gives the class name
            // and hash.
            return "Some{" +
                "value=" + value + "} " +
                super.toString();
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    private static final class None extends Option<Object> {

        public static final Option<Object> instance = new None();

        /**
         * Constant shared by every None, so any two None instances compare equal and hash to the
         * same value.
         */
        private final int marker = 0x1;

        static <T> Option<T> getInstance() {
            // The double cast through Option<?> lets the single None serve as Option<T> for any T;
            // this is sound because None holds no value.
            @SuppressWarnings("unchecked") Option<T> result = (Option<T>) (Option<?>) instance;
            return result;
        }

        private None() {
            super();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            return o instanceof None && marker == ((None) o).marker;
        }

        @Override
        public Object get() {
            throw new NoSuchElementException("This optional value is empty");
        }

        protected Object readResolve() {
            // Deserialization yields the shared instance instead of a new None.
            return getInstance();
        }

        @Override
        public String toString() {
            return "None{} " + super.toString();
        }

        @Override
        public int hashCode() {
            return marker;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

    }

}
