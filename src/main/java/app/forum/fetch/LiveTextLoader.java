/*
 * Requests live text for one game: the constructor starts a thread running LoaderTask mode 2,
 * which puts gameId, statsId and the formatted timestamp in the query and posts the parsed section
 * through a Handler made here.
 */
package app.forum.fetch;

import android.content.res.Resources;
import android.os.Handler;

import app.forum.fragment.LiveUpdatesTextListener;

import java.util.Calendar;

public final class LiveTextLoader {
    public final Resources resources;
    public final LiveUpdatesTextListener listener;
    public final long sourceId;
    public final int gameId;
    public final int statsId;
    public final Calendar timestamp;

    public LiveTextLoader(Resources resources, int gameId, int statsId, Calendar timestamp, long sourceId, LiveUpdatesTextListener listener) {
        this.resources = resources;
        this.listener = listener;
        this.sourceId = sourceId;
        this.gameId = gameId;
        this.statsId = statsId;
        this.timestamp = timestamp;
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one.
        new Thread(new LoaderTask(this, 2, new Handler())).start();
    }
}
