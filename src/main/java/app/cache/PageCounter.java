package app.cache;

/**
 * Mutable heading level holder; level starts at 0.
 */
public final class PageCounter {
    public int level;
}
