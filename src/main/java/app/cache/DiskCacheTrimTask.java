/*
 * Chooses image cache files to delete in the background and deletes them on the main thread.
 * doInBackground lists the access markers, orders them with SortComparator(1) and collects the
 * matching cache file names into staleNames. onPostExecute deletes each name together with its
 * marker. The static pending flag, guarded by lock, links the two phases: downloadToFile sets it
 * through requestCleanup after each completed download, and onPostExecute clears it after
 * deleting.
 */
package app.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Once the cache reaches 5,000,000 bytes, picks files in SortComparator(1) order until the
 * estimate falls below 4,000,000. Deletion happens on the UI thread, and only if requestCleanup
 * was called.
 */
public final class DiskCacheTrimTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Guards pending, which requestCleanup and onPostExecute can reach from different threads.
     */
    public static final Object lock = new Object();
    public static boolean pending;

    public Context context;
    /**
     * The caller must set both fields before execute. staleNames must not be null.
     */
    public ArrayList staleNames;

    public static void requestCleanup()
    {
        synchronized (DiskCacheTrimTask.lock)
        {
            DiskCacheTrimTask.pending = true;
        }
    }

    @Override
    public final Void doInBackground(Void... args)
    {
        final Context context = this.context;

        // cacheSize counts every file in the cache directory, markers included, so the size
        // checked here is the full directory total.
        long cacheSize = ForumUtils.cacheSize(context);
        if (cacheSize < 5000000L)
            return null;

        // find files in cache directory to consider for deletion
        File[] accessFiles = context.getCacheDir().listFiles(new CacheFileFilter());

        final ArrayList<File> sortedFiles = new ArrayList<>();
        for (int i = 0; i < accessFiles.length; i++)
            sortedFiles.add(accessFiles[i]);
        sortedFiles.sort(new SortComparator(1));

        final File cacheDir = context.getCacheDir();
        for (File accessFile : sortedFiles)
        {
            // Checked before each file. For example, 5,200,000 bytes with 700,000-byte files
            // selects two files: 4,500,000, then 3,800,000.
            if (cacheSize < 4000000L)
                return null;

            final String tok = ".DAFCNET_LAST_ACCESSED";
            // Strips the marker suffix to get the cache file name; cacheFile creates each marker
            // as the key followed by exactly this suffix.
            final String cacheFileName = accessFile.getName().substring(0, accessFile.getName().length() - tok.length());
            File cacheFile = new File(cacheDir, cacheFileName);
            // Names are only recorded here; nothing is deleted before onPostExecute.
            this.staleNames.add(cacheFileName);
            // Only the cache file's length is subtracted, not the marker's.
            cacheSize -= cacheFile.length();
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void result)
    {
        // only delete when a cleanup has been requested
        synchronized (DiskCacheTrimTask.lock)
        {
            // Without a pending request the collected names are dropped and nothing is deleted.
            if (!DiskCacheTrimTask.pending)
                return;
        }

        for (Object name2 : this.staleNames)
        {
            String name = (String)name2;
            // deleteCacheFile ignores the result of delete, so a file that is already gone is
            // skipped without error.
            ForumUtils.deleteCacheFile(this.context, name);
            // Both the cache file and its access marker are removed.
            ForumUtils.deleteCacheFile(this.context, name + ".DAFCNET_LAST_ACCESSED");
        }

        synchronized (DiskCacheTrimTask.lock)
        {
            // Cleared after the deletions, so another download must call requestCleanup before a
            // later run deletes anything.
            DiskCacheTrimTask.pending = false;
        }
    }

}
