/*
 * Holds one search request, made of the filter and the first result number, and starts its load at
 * construction. Every field is set before the new thread starts, so the LoaderTask built from this
 * loader reads complete values.
 */
package app.forum.fetch;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import app.callback.ResultCallback;
import app.model.PostFilter;

/**
 * Construction starts the search for filter on a new thread, from the 1-based result start. The
 * server pages by 50. Construct on a thread with a Looper, where the result arrives.
 */
public final class SearchResultsLoader {
    public final Resources resources;
    public final PostFilter filter;
    public final int start;
    public final long sourceId;
    public final ResultCallback listener;

    public SearchResultsLoader(Activity activity, PostFilter filter, int start, long sourceId, ResultCallback listener) {
        this.resources = activity.getResources();
        this.filter = filter;
        this.start = start;
        this.sourceId = sourceId;
        this.listener = listener;
        // new Handler() throws if this thread has no Looper.
        new Thread(new LoaderTask(this, 5, new Handler())).start();
    }
}
