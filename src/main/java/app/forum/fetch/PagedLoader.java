/*
 * Carries start, count, source id and callback for two different requests, chosen by constructor
 * overload. The ViewCountCallback form starts LoaderTask mode 6, which sends start and count as
 * the forum and thread ids of a view-count query. The ListLoadCallback form starts mode 1, which
 * pages the live-updates index.
 */
package app.forum.fetch;

import android.content.res.Resources;
import android.os.Handler;

import app.cache.ViewCountCallback;

import app.forum.fragment.ListLoadCallback;

import app.callback.ResultCallback;

public final class PagedLoader {
    public final Resources resources;
    public final ResultCallback listener;
    public final long sourceId;
    public final int start;
    public final int count;

    /**
     * Here start and count are ids, not a page range.
     */
    public PagedLoader(Resources resources, int start, int count, long sourceId, ViewCountCallback callback) {
        this.resources = resources;
        this.listener = callback;
        this.sourceId = sourceId;
        this.start = start;
        this.count = count;
        new Thread(new LoaderTask(this, 6, new Handler())).start();
    }

    public PagedLoader(Resources resources, int start, int count, long sourceId, ListLoadCallback listener) {
        this.resources = resources;
        this.listener = listener;
        this.sourceId = sourceId;
        this.start = start;
        this.count = count;
        new Thread(new LoaderTask(this, 1, new Handler())).start();
    }
}
