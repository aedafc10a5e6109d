// Stand-in for the GMS tasks success/failure/cancel listener of a continuation (kind 0, 1 or 2).
package app.async;

import java.util.concurrent.Executor;

public final class TaskCallback {
    public final Object lock = new Object();
    public final Executor executor;
    public final TaskListener listener;
    public final int kind;

    public TaskCallback(Executor executor, TaskListener listener, int kind) {
        this.executor = executor;
        this.listener = listener;
        this.kind = kind;
    }

    public void onComplete(Deferred task) {
        Deferred next = (Deferred) listener.target;
        executor.execute(() -> {
            if (kind == 0 && task.cancelled) {
                next.cancel();
            } else if (kind == 1 && !task.cancelled && task.error != null) {
                next.fail(task.error);
            } else if (kind == 2 && !task.cancelled && task.error == null) {
                next.complete(task.value);
            }
        });
    }
}
