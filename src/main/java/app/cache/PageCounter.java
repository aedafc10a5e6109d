package app.cache;

/**
 * Mutable count holder; count starts at 0.
 */
public final class PageCounter {
    public int count;
}
