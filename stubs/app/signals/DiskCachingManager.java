// Stand-in for the Mobile Ads SDK signal disk cache manager.
package app.signals;

public final class DiskCachingManager {
    public DiskCacheStore store;
    public boolean disabled;

    public boolean shouldSkip() {
        return disabled;
    }
}
