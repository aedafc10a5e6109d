/*
 * Plain holder pairing a cache key with a size and a path.
 */
package app.cache;

public final class EntryMeta {
    public String key;
    public int size;
    public String path;
}
