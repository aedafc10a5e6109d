// Stand-in for the GMS tasks immediate executor: runs the command on the calling thread.
package app.exec;

import java.util.concurrent.Executor;

public final class ImmediateExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
