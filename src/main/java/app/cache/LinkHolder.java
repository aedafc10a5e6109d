/*
 * Mutable holder for one link string; href starts as null.
 */
package app.cache;

/**
 * A one-value holder that PostContentLoader passes around to get a link back.
 */
public final class LinkHolder {
    public String href;

    public LinkHolder() {
    }
}
