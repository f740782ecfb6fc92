/*
 * Static helpers over plain Iterators: draining one into a collection, a left fold, and lazy
 * filtering and mapping wrappers. The wrappers read from the source only when hasNext or next is
 * called, and their remove calls go straight to the source iterator.
 */
package com.aldera.lib.tariff.functional;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Iterators {

    private Iterators() {
        // not instantiable
    }

    /**
     * Drains the iterator fully and returns the same collection that was passed in, so items are
     * appended to whatever it already holds.
     */
    public static <T, V extends Collection<T>> V collectTo(Iterator<T> iterator, V collection) {
        while (iterator.hasNext()) {
            collection.add(iterator.next());
        }

        return collection;
    }

    public static <V> Iterator<V> filter(Iterator<V> iterator, Predicate<V> predicate) {
        return new PredicatedIterator<>(iterator, predicate);
    }

    @SuppressWarnings("unused")
    public static <V, T> T fold(Iterator<V> iterator, T initialValue, BinaryFunction<T, V, T> binaryFunction) {
        T result = initialValue;

        while (iterator.hasNext()) {
            // Left fold: for items 1, 2, 3 with initial value 0 and addition, the result is
            // ((0+1)+2)+3 = 6; an empty iterator returns the initial value.
            result = binaryFunction.apply(result, iterator.next());
        }

        return result;
    }

    public static <V, T> Iterator<V> map(final Iterator<T> iterator, final Function<T, V> function) {
        return new Iterator<V>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public V next() {
                return function.apply(iterator.next());
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    private static class PredicatedIterator<T> implements Iterator<T> {
        final private Iterator<T> source;

        /**
         * Item already found to match but not yet returned; null means no item is pending, so
         * hasNext searches the source again.
         */
        T next;

        final private Predicate<T> predicate;

        @Override
        public boolean hasNext() {
            // While a match is pending, repeated hasNext calls consume no further source items.
            if (next == null) {
                loop: while (source.hasNext()) {
                    T item = source.next();

                    if (predicate.test(item)) {
                        next = item;
                        break loop;
                    }
                }
            }

            return next != null;
        }

        @Override
        public T next() {
            if (next == null) {
                if (!hasNext()) {
                    throw new NoSuchElementException("Iterator is empty");
                }
            }

            T result = next;
            // Clearing the pending item makes the next hasNext call advance the source.
            next = null;
            return result;
        }

        @Override
        public void remove() {
            source.remove();
        }

        private PredicatedIterator(Iterator<T> source, Predicate<T> predicate) {
            this.source = source;
            this.predicate = predicate;
        }
    }
}
