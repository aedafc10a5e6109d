/*
 * Trims the in-memory bitmap cache in two phases. doInBackground only reads entries and appends
 * the chosen keys to removedKeys. onPostExecute then removes those keys from BitmapCache's map on
 * the main thread and lowers its byte total. entries, removedKeys and context must be set before
 * execute, and removedKeys must not be null, because it is only appended to.
 */
package app.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BitmapTrimTask extends AsyncTask {
    public static final int TRIM_LEVEL = 0;
    /**
     * One third of the heap limit, with the trim target at 80% of it: a 192 MB heap gives 67108864
     * and 53687091 bytes.
     */
    public static final long MAX_SIZE = Runtime.getRuntime().maxMemory() / 3L;
    public static final long TARGET_SIZE = (long) (MAX_SIZE * 0.8);

    public HashMap entries;
    public ArrayList removedKeys;
    public Context context;
    public ResetCallback listener;

    @Override
    public final Object doInBackground(Object[] objectArray) {
        // Entries iterate in ascending sizeBytes order, so the smallest images are listed for
        // removal first.
        ArrayList sortedEntries = new ArrayList();
        long total = 0L;
        // Every entry is summed before any is chosen, so the stop check below starts from the size
        // of the whole cache.
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            // The running total sums each entry's cacheBytes, and the loop below subtracts
            // the same field.
            total += ((CachedImage) entry.getValue()).cacheBytes;
            sortedEntries.add(entry);
        }
        sortedEntries.sort(new SortComparator(0));
        // Collect keys in sorted order until the total drops below the target
        for (Map.Entry entry : (ArrayList<Map.Entry>) sortedEntries) {
            // The check comes before each key, so nothing is listed when the cache is already
            // under the target. 60,000,000 bytes of 5,000,000-byte images against the 53,687,091
            // target lists two keys, leaving 55,000,000 and then 50,000,000.
            if (total < TARGET_SIZE) {
                return null;
            }
            this.removedKeys.add((String) entry.getKey());
            total -= ((CachedImage) entry.getValue()).cacheBytes;
        }
        // Reached only when every entry was listed and the total never fell below the target.
        return null;
    }

    @Override
    public final void onPostExecute(Object object) {
        // Runs on the main thread after doInBackground; keys already gone from bitmapsByUrl leave
        // totalBytes unchanged.
        BitmapCache bitmapCache = BitmapCache.getInstance(this.context);
        Iterator iterator = this.removedKeys.iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            StringBuilder message = new StringBuilder();
            message.append("BMC.");
            message.append("..");
            message.append(" removing bitmap ");
            message.append(key);
            // One info line per removed key, under the DAFCPERF tag.
            Log.i("DAFCPERF", message.toString());
            CachedImage image = (CachedImage)bitmapCache.bitmapsByUrl.remove(key);
            if (image == null) continue;
            // Subtracts the same cacheBytes that doInBackground counted, so totalBytes falls by
            // what the trim planned.
            bitmapCache.totalBytes -= image.cacheBytes;
        }
        // Listener is optional and is told once, after all removals.
        ResetCallback resetCallback = this.listener;
        if (resetCallback != null) {
            resetCallback.onResult(0L, null);
        }
    }
}
