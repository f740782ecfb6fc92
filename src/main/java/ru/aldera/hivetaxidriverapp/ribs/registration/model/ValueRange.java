/*
 * Immutable description of an input value: a label, a format, a source id, length bounds and a
 * count, all fixed at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

public final class ValueRange {
    public final String label;
    public final String format;
    public final long sourceId;
    public final int minLength;
    public final int maxLength;
    public final int count;

    // regex is accepted but not stored; missing lengths become -1
    public ValueRange(String label, String format, long sourceId, Integer minLength, Integer maxLength, String regex, int count) {
        this.label = label;
        this.format = format;
        this.sourceId = sourceId;
        // Unboxing a null Integer would throw, which is why the null check is needed; for example,
        // (null, 9) stores -1 and 9, so callers must treat -1 as having no bound.
        this.minLength = minLength == null ? -1 : minLength;
        this.maxLength = maxLength == null ? -1 : maxLength;
        this.count = count;
    }
}
