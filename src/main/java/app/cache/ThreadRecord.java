package app.cache;

/**
 * Plain holder for a font tag's colour, face and size, with no checks.
 */
public final class ThreadRecord {
    public String colour;
    public String face;
    public int size;
}
