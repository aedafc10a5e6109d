/*
 * Holds one request for a page of a forum's threads and starts its load at construction; unlike
 * the loaders that take an activity, it takes Resources directly. Fields are set before the thread
 * starts so the LoaderTask sees them.
 */
package app.forum.fetch;

import android.content.res.Resources;
import android.os.Handler;

import app.callback.ResultCallback;

/**
 * Construction starts the fetch of one page of a forum's threads on a new thread. start is the
 * 1-based number of the first thread. Construct on a thread with a Looper, where the result
 * arrives.
 */
public final class ThreadsLoader {
    public final Resources resources;
    public final int forumId;
    public final int start;
    public final int count;
    public final long sourceId;
    public final ResultCallback listener;

    public ThreadsLoader(Resources resources, int forumId, int start, int count, long sourceId, ResultCallback listener) {
        this.resources = resources;
        this.forumId = forumId;
        this.start = start;
        this.count = count;
        this.sourceId = sourceId;
        this.listener = listener;
        new Thread(new LoaderTask(this, 7, new Handler())).start();
    }
}
