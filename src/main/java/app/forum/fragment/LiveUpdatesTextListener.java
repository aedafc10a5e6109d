/*
 * Receives a load result and posts a LiveUpdateRefresh to the given Handler, carrying the
 * fragment, load time, result, stored calendar and force flag, so the fragment is updated on the
 * handler's thread.
 */
package app.forum.fragment;

import android.os.Handler;

import java.util.Calendar;

import app.callback.ResultCallback;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;

public final class LiveUpdatesTextListener implements ResultCallback {
    public final LiveUpdatesTextFragment fragment;
    public final Handler handler;
    public final Calendar calendar;
    public final boolean forceRefresh;

    public LiveUpdatesTextListener(LiveUpdatesTextFragment fragment, Handler handler, Calendar calendar, boolean forceRefresh) {
        this.fragment = fragment;
        this.handler = handler;
        this.calendar = calendar;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void onResult(long lastLoadTime, Object result) {
        // Every result gets its own LiveUpdateRefresh; this method does nothing beyond building
        // and posting it.
        LiveUpdateRefresh liveUpdateRefresh = new LiveUpdateRefresh(this.fragment, lastLoadTime, result, this.calendar, this.forceRefresh);
        this.handler.post(liveUpdateRefresh);
    }
}
