/*
 * Keeps each thread's bookmark Range in memory and in one file per thread id under the app's
 * ThreadBookmarks directory. getInstance builds one shared cache on its first call and counts the
 * files already there. load reads through the in-memory SparseArray to the file, and save writes
 * to both and raises the count for new files. Once the count reaches 350, save starts a
 * BookmarkLoader on a new thread to remove count minus 300 files, and syncing keeps a second run
 * from starting meanwhile.
 */
package app.cache;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import app.model.Range;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class BookmarkCache {
    public static BookmarkCache instance;
    /**
     * SparseArray from thread id to Range, held as Object and cast on each use.
     */
    public Object entries;
    public Object context;
    public boolean syncing;
    /**
     * Number of files in ThreadBookmarks; counted once at creation and afterwards raised only by
     * save.
     */
    public int count;

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static BookmarkCache getInstance(Context context) {
        if (instance == null) {
            BookmarkCache cache = new BookmarkCache();
            cache.entries = new SparseArray();
            cache.syncing = false;
            cache.context = context;
            // getDir creates the directory when it is absent, so a first run counts zero files.
            cache.count = context.getDir("ThreadBookmarks", 0).list().length;
            instance = cache;
        }

        return instance;
    }

    public Range load(int threadId) {
        Range result = null;
        SparseArray cache = (SparseArray) this.entries;
        if (cache.get(threadId) != null) {
            result = (Range) cache.get(threadId);
        } else {
            java.io.File dir = ((Context) this.context).getDir("ThreadBookmarks", 0);
            File file = new File(dir, String.valueOf(threadId));
            if (!file.exists()) {
                result = null;
            } else {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
                    // The first line must read "start,length": "120,4" gives Range(120, 4), and
                    // "120" with no comma gives Range(120, 0). An empty file, or one that fails to
                    // open or parse, leaves result null.
                    String line = reader.readLine();
                    String[] parts = line.split(",");
                    int start = Integer.parseInt(parts[0]);
                    int len = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
                    result = new Range(start, len);
                } catch (Exception ex) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            // Only non-null results are cached, so a thread with no file is looked up on disk
            // again on every call.
            if (result != null) {
                cache.append(threadId, result);
            }
        }

        return result;
    }

    public void save(int threadId, Range range) {
        SparseArray cache = (SparseArray) this.entries;
        // The in-memory entry is updated even if the file write below fails.
        cache.append(threadId, range);
        java.io.File dir = ((Context) this.context).getDir("ThreadBookmarks", 0);
        File file = new File(dir, String.valueOf(threadId));
        boolean exists = file.exists();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            String text = String.valueOf(range.start) + "," + String.valueOf(range.length);
            stream.write(text.getBytes());
            // count rises only for a file that did not exist before and whose write did not throw,
            // since the increment follows the write.
            if (!exists) {
                ++this.count;
            }
        } catch (Exception ex) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Once too many bookmark files exist, trim them back down to 300
        if (this.count >= 350 && !this.syncing && this.count > 300) {
            // Example: count 350 gives toDelete 50. While syncing stays true, later saves start no
            // further trim.
            this.syncing = true;
            // new Handler() binds to the calling thread's Looper, so save must run on a thread
            // that has one; the loader gets it with an empty deletions list.
            Handler handler = new Handler();
            java.util.ArrayList deletions = new ArrayList();
            int toDelete = this.count - 300;
            BookmarkLoader loader = new BookmarkLoader(this, toDelete, deletions, handler);
            new Thread(loader).start();
        }

    }

    /**
     * Builds a new cache that shares this one's SparseArray and context and copies its count;
     * syncing is copied but forced false when context is null. An IllegalArgumentException is
     * thrown when entries is null.
     */
    public BookmarkCache copy() {
        if (this.entries == null) {
            throw new IllegalArgumentException("execute parameter required");
        } else {
            Object results = this.context;
            boolean valid = this.syncing;
            int resultCount = this.count;
            BookmarkCache copy = new BookmarkCache();
            copy.context = results;
            copy.entries = this.entries;
            if (results == null) {
                valid = false;
            }

            copy.syncing = valid;
            copy.count = resultCount;
            return copy;
        }
    }
}
