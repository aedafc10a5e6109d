/*
 * Runnable that blocks its own thread for delayMillis, then posts a HandlerTask built with itself
 * to the handler's thread, carrying the callback and id along.
 */
package app.cache;

import android.os.Handler;

import app.callback.ResultCallback;

public final class DelayedPost implements Runnable {
    public final int delayMillis;
    public final Handler handler;
    public final ResultCallback callback;
    public final long id;

    public DelayedPost(int delayMillis, Handler handler, ResultCallback callback, long id) {
        this.delayMillis = delayMillis;
        this.handler = handler;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public final void run() {
        try {
            // Run this on a background thread; sleeping on the handler's own thread would block
            // that thread.
            Thread.sleep(this.delayMillis);
        } catch (InterruptedException ex) {
            // An interrupt cuts the wait short, but the post still happens.
            ex.printStackTrace();
        }

        this.handler.post(new HandlerTask(14, this));
    }
}
