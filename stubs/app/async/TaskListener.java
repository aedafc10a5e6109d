// Stand-in for a GMS tasks continuation listener: the task to complete (target) and the function
// or lock that drives it (handler).
package app.async;

import java.util.concurrent.Executor;

public final class TaskListener {
    public final Executor executor;
    public final Object target;
    public final Object handler;

    public TaskListener(Executor executor, Object target, Object handler) {
        this.executor = executor;
        this.target = target;
        this.handler = handler;
    }

    public TaskListener(Executor executor, TaskListener source) {
        this(executor, source.target, new Object());
    }

    public void onFailure(Exception exception) {
        ((Deferred) target).fail(exception);
    }
}
