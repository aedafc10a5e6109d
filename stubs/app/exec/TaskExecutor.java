// Stand-in for datatransport's SafeLoggingExecutor: runs commands on the executor it wraps.
package app.exec;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    public final int kind;
    public final Executor executor;

    public TaskExecutor(int kind, Executor executor) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        // Unlike datatransport, exceptions aren't caught and logged here.
        executor.execute(command);
    }
}
