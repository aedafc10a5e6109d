// Stand-in for androidx.work.impl.workers.ConstraintTrackingWorker (its lock, constraint flag and
// future); work-runtime is not a dependency.
package androidx.work.impl.workers;

import app.concurrent.PendingResult;
import app.work.RetryResult;

public final class ConstraintTrackingWorker {
    public final Object o = new Object();
    public boolean p;
    public final SettableFuture q = new SettableFuture();

    public static final class SettableFuture {
        public Object value;

        public void j(RetryResult result) {
            value = result;
        }

        public void l(PendingResult future) {
            value = future;
        }
    }
}
