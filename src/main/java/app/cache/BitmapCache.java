package app.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A cache of bitmap resources which can be shared throughout the application.
 */
public final class BitmapCache {

	/** The context used to access the cache. */
	public Context context;

	/** The singleton instance. */
	public static BitmapCache instance;

	/** All of the bitmaps which are currently held in the cache. */
	public HashMap bitmapsByUrl;

	/** The bytes of all the images in bitmapsByUrl, the sum of their cacheBytes. */
	public long totalBytes;

	/** Whether a BitmapTrimTask of this cache is under way. */
	public boolean dirty;

	/** A set of the URL's which have network download requests pending. */
	public HashSet pending;

	/** A cache of URL's that have already been resolved. */
	public HashMap urlCache;

	/** Bitmaps already loaded from resources. */
	public SparseArray resourceBitmaps;

	/**
	 * Gets the single instance of the bitmap cache, creating it if necessary.
	 * 
	 * @param context The context which is available throughout the application life cycle.
	 * @return The cache instance for this application.
	 */
	public static BitmapCache getInstance(final Context context) {

		// If the cache has not yet been instantiated
		if (instance == null) {
			// Create it
			final BitmapCache cache = new BitmapCache();
			cache.bitmapsByUrl = new HashMap();
			cache.pending = new HashSet();
			cache.urlCache = new HashMap();
			cache.resourceBitmaps = new SparseArray();

			// Set the basic defaults
			cache.dirty = false;

			// Make sure that the cache is accessible
			instance = cache;
			// The context is stored only when the instance is created. Later calls ignore their
			// context argument.
			cache.context = context;
		}

		// Now return it
		return instance;
	}



	/** Returns the bitmap for a resource, decoding it on first use. */
	public final Bitmap loadResourceBitmap(Resources resources, int resId) {
		SparseArray resourceBitmaps = this.resourceBitmaps;
		// Entries are keyed by resource id alone, so once an id is cached the Resources passed on
		// later calls is not used.
		Bitmap bitmap = (Bitmap)resourceBitmaps.get(resId);
		if (bitmap != null) {
			return bitmap;
		}

		bitmap = BitmapFactory.decodeResource(resources, resId);
		
		
		// If decoding fails and returns null, null is stored. get then returns null again, so the
		// next call retries the decode.
		resourceBitmaps.put(resId, bitmap);
		return bitmap;
	}
}
