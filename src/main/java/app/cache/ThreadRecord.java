package app.cache;

/**
 * Plain holder for a thread's title, url and count, with no checks.
 */
public final class ThreadRecord {
    public String title;
    public String url;
    public int count;
}
