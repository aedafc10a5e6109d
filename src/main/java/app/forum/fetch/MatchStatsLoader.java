/*
 * Starts a background load keyed by id and reports it to a listener on the constructing thread.
 * Each constructor fills the public final fields before starting the thread, so the LoaderTask
 * that receives this loader sees them all set.
 */
package app.forum.fetch;

import android.content.res.Resources;
import android.os.Handler;

import app.cache.ProfileCallback;
import app.callback.ResultCallback;
import app.forum.fragment.MatchStatsLoadCallback;

/**
 * Each constructor starts its fetch of the record with the given id on a new thread at once. The
 * Handler binds to the constructing thread's Looper, and the result arrives on that thread.
 */
public final class MatchStatsLoader {
    public final Resources resources;
    public final int id;
    public final long sourceId;
    /**
     * Holds either callback type, since both implement ResultCallback. The constructor is picked
     * by the argument's static type, so an argument typed only as ResultCallback fits neither.
     */
    public final ResultCallback listener;

    /**
     * A MatchStatsLoadCallback selects the match stats with this stats id.
     */
    public MatchStatsLoader(Resources resources, int id, long sourceId, MatchStatsLoadCallback listener) {
        this.resources = resources;
        this.id = id;
        this.sourceId = sourceId;
        this.listener = listener;
        new Thread(new LoaderTask(this, 3, new Handler())).start();
    }

    /**
     * A ProfileCallback selects the profile of the user with this id.
     */
    public MatchStatsLoader(Resources resources, int id, long sourceId, ProfileCallback listener) {
        this.resources = resources;
        this.id = id;
        this.sourceId = sourceId;
        this.listener = listener;
        new Thread(new LoaderTask(this, 9, new Handler())).start();
    }
}
