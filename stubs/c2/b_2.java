// Stand-in for the GMS main-thread executor (com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD).
package c2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class b_2 implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
