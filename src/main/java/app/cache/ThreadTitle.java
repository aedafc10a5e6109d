/*
 * Mutable holder for one href string, with no checks or defaults.
 */
package app.cache;

public final class ThreadTitle {
    public String href;
}
