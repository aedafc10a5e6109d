// Stand-in for kotlinx.coroutines.Deferred: a job with a result.
package app.coroutines;

import app.completion.CompletionCallback;

public final class DeferredTask implements JobBase {
    public Object result;
    public Throwable failure;
    public boolean completed;
    public CompletionCallback handler;

    @Override
    public synchronized Object invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionCallback callback) {
        if (completed && invokeImmediately) {
            callback.invoke(failure);
        } else {
            // Only one handler is kept here: unlike kotlinx.coroutines, a later handler replaces
            // the earlier one.
            handler = callback;
        }
        return callback;
    }

    public void complete(Object value, Throwable error) {
        CompletionCallback callback;
        synchronized (this) {
            result = value;
            failure = error;
            completed = true;
            callback = handler;
        }
        if (callback != null) {
            callback.invoke(error);
        }
    }
}
