/*
 * Span with a length fixed at construction and a start that callers may move.
 */
package app.model;

public final class Range {
    public final int length;
    public int start;
    
    public Range(int start, int length) {
        this.start = start;
        this.length = length;
    }
}
