// Stand-in for the concurrent-futures completion lambda (kind 1): passes the job's outcome to the
// completer.
package app.completion;

import app.coroutines.DeferredTask;
import app.coroutines.JobBase;
import app.futures.Completer;

public final class CompletionCallback {
    public final Completer completer;
    public final int kind;
    public final JobBase job;

    public CompletionCallback(Completer completer, int kind, JobBase job) {
        this.completer = completer;
        this.kind = kind;
        this.job = job;
    }

    public void invoke(Throwable failure) {
        if (failure != null) {
            completer.setException(failure);
        } else {
            completer.set(((DeferredTask) job).result);
        }
    }
}
