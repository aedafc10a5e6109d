/*
 * Requests the forum list: the constructor starts a thread running LoaderTask mode 0, which reads
 * these fields and posts its result through a Handler made on the constructing thread.
 */
package app.forum.fetch;

import android.content.res.Resources;
import android.os.Handler;

import app.callback.ResultCallback;

public final class ForumListLoader {
    public final Resources resources;

    public final long sourceId;

    public final ResultCallback listener;

    public ForumListLoader(Resources resources, long sourceId, ResultCallback listener) {
        this.resources = resources;
        this.sourceId = sourceId;
        this.listener = listener;
        new Thread(new LoaderTask(this, 0, new Handler())).start();
    }
}
