// Stand-in for com.google.android.gms.tasks.TaskExecutors (GMS tasks).
package app.async;

import app.exec.ImmediateExecutor;

public final class DefaultExecutors {
    public static final ImmediateExecutor immediate = new ImmediateExecutor();
}
