// Stand-in for a Mobile Ads SDK signal cache write.
package app.signals;

public final class CacheWriteRequest {
    public DiskCachingManager manager;
    public String cacheKey;
}
