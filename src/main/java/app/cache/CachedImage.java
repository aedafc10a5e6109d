package app.cache;

import android.graphics.Bitmap;

/** A single image currently cached in memory. */
public final class CachedImage {

	/** The bitmap data. */
	public Bitmap bitmap;

	/** Whether this image cannot currently be removed from cache. */
	public boolean inUse;
	
	/** The bytes this image adds to the cache's running size (BitmapCache.totalBytes). */
	public long cacheBytes;
	
	/** The amount of memory this bitmap takes up. */
	public long sizeBytes;
}
