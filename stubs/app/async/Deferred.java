// Stand-in for the GMS tasks Task implementation (com.google.android.gms.tasks.zzw): completes once
// with a value, a failure or a cancellation, then releases its queued listeners.
package app.async;

import com.google.android.gms.internal.ads.dd;

public final class Deferred {
    public final Object lock = new Object();
    public final dd listeners = new dd();
    public boolean done;
    public boolean cancelled;
    public Object value;
    public Exception error;

    public void complete(Object result) {
        synchronized (lock) {
            if (done) {
                return;
            }
            done = true;
            value = result;
        }
        flushListeners();
    }

    public void fail(Exception failure) {
        synchronized (lock) {
            if (done) {
                return;
            }
            done = true;
            error = failure;
        }
        flushListeners();
    }

    public void cancel() {
        synchronized (lock) {
            if (done) {
                return;
            }
            done = true;
            cancelled = true;
        }
        flushListeners();
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * Before completion or after cancel this returns null; the GMS Task's getResult throws
     * IllegalStateException or CancellationException in those cases.
     */
    public Object getValue() {
        synchronized (lock) {
            if (error != null) {
                throw new WrappedExecutionException(error);
            }
            return value;
        }
    }

    /** Hands the task to every queued listener once it is done. */
    public void flushListeners() {
        synchronized (lock) {
            if (!done) {
                return;
            }
        }
        Object listener;
        while ((listener = listeners.poll()) != null) {
            ((TaskCallback) listener).onComplete(this);
        }
    }
}
