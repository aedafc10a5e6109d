// Stand-in for a serial executor's step guard: starts the next queued task.
package app.concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class Guard {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;

    public Guard(Executor executor) {
        this.executor = executor;
    }

    public synchronized void scheduleNext() {
        Runnable next = queue.poll();
        if (next != null) {
            executor.execute(next);
        }
    }
}
