package app.cache;

import android.graphics.Bitmap;

/** A single image currently cached in memory. */
public final class CachedImage {

	/** The bitmap data. */
	public Bitmap bitmap;

	/** Whether this image cannot currently be removed from cache. */
	public boolean inUse;
	
	/** The time and date this image was added to the cache. */
	public long timestamp;
	
	/** The amount of memory this bitmap takes up. */
	public long sizeBytes;
}
